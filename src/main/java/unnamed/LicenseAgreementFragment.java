/*
 * Shows the licence agreement. Either button stores the choice, sets the activity's result to
 * RESULT_OK or RESULT_CANCELED and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;

import internal.AppSettings;

/**
 * The licence agreement: the answer is stored where the widget's setup check reads it, and the
 * screen returns RESULT_OK when accepted, RESULT_CANCELED when rejected.
 */
public class LicenseAgreementFragment extends Fragment {

    public static LicenseAgreementFragment newInstance() {
        return new LicenseAgreementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.license_agreement_fragment, container, false);
        view.findViewById(R.id.license_agreement_accept).setOnClickListener(v -> close(true));
        view.findViewById(R.id.license_agreement_reject).setOnClickListener(v -> close(false));
        return view;
    }

    private void close(boolean accepted) {
        // AppSettings here is internal.AppSettings, not the one HelpFriendClient uses. A rejection
        // stores false rather than leaving the key absent. apply writes in the background, so
        // finish need not wait for it.
        AppComponents.getInstance().getSettings().getPreferences().edit().putBoolean(AppSettings.LICENSE_ACCEPTED, accepted).apply();
        requireActivity().setResult(accepted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        requireActivity().finish();
    }
}
