/*
 * Shows the state of the virus bases and starts one of three scans. bindBases runs on every
 * resume. While the bases are still loading, it reposts itself through a main-thread handler every
 * 500 ms so the text catches up, and onPause removes that pending run. The fast and full buttons
 * navigate to the scanning screen with the scan type's ordinal as the argument. The custom button
 * opens a separate selection activity instead.
 */
package com.cyrovik.antivirus.lib.ui.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.threats.VirusBasesManager;
import com.cyrovik.antivirus.lib.ui.scanner.custom.ScanSelectionActivity;
import com.cyrovik.providers.StatisticManager;

import unnamed.AppComponents;
import unnamed.BaseNavigationActivity;
import unnamed.ScreenArgs;

/**
 * The scanner page: the state of the virus bases and the choice of a quick, full or custom scan.
 */
public class ScannerFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound to the main looper, so the delayed refresh runs on the UI thread, where views may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            bindBases();
        }
    };

    public static ScannerFragment newInstance() {
        return new ScannerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.scanner_fragment, container, false);
        view.findViewById(R.id.scanner_fast).setOnClickListener(this);
        view.findViewById(R.id.scanner_full).setOnClickListener(this);
        view.findViewById(R.id.scanner_custom).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        bindBases();
    }

    @Override
    public void onPause() {
        // Dropping the pending refresh keeps bindBases from running while paused, when requireView
        // would throw if the view were already gone.
        handler.removeCallbacks(refresh);
        super.onPause();
    }

    private void bindBases() {
        final VirusBasesManager bases = AppComponents.getInstance().getVirusBasesManager();
        // An empty info text means no bases are loaded, and it selects the no-bases message
        // instead of the formatted one.
        final String info = bases.getDatabaseInfoText();
        ((TextView) requireView().findViewById(R.id.scanner_bases)).setText(info.isEmpty()
                ? getString(R.string.scanner_no_bases) : getString(R.string.scanner_bases, info));
        // Polling stops by itself: the first run that finds isLoading false posts nothing more.
        if (bases.isLoading()) {
            handler.postDelayed(refresh, 500);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scanner_custom) {
            startActivity(new Intent(requireContext(), ScanSelectionActivity.class));
            return;
        }
        // Any click other than custom is fast or full. The ordinal sent here is turned back into
        // the enum by index on the scanning screen, so the enum's order must stay fixed.
        final StatisticManager.ScanType type = view.getId() == R.id.scanner_full
                ? StatisticManager.ScanType.FULL : StatisticManager.ScanType.FAST;
        ((BaseNavigationActivity) requireActivity()).getNavigator()
                .navigateTo("ScanningFragment", 0, ScreenArgs.create(type.ordinal(), 0, 0), 0L);
    }
}
