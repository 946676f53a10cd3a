/*
 * Base of the help-a-friend screens. onCreateView finds the five views of one shared layout, and
 * onResume hands the current settings to the subclass's show, which fills those views. The screen
 * is therefore redrawn each time it comes back to the front.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;
import com.cyrovik.settings.AppSettings;

/**
 * A help-a-friend screen of the main screen: a text, an input, a list and two buttons, filled
 * from the settings each time the screen shows.
 */
public abstract class HelpFriendFragment extends Fragment {

    protected TextView text;
    protected EditText input;
    protected LinearLayout list;
    protected Button button;
    protected Button button2;

    /**
     * Called from onResume, after onCreateView has set the view fields.
     */
    protected abstract void show(AppSettings settings);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.help_friend_fragment, container, false);
        text = view.findViewById(R.id.help_friend_text);
        input = view.findViewById(R.id.help_friend_input);
        list = view.findViewById(R.id.help_friend_list);
        button = view.findViewById(R.id.help_friend_button);
        button2 = view.findViewById(R.id.help_friend_button2);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        show(AppSettings.instance());
    }

    /**
     * Shows the button with the label, or hides it when there is no listener.
     */
    protected static void setButton(Button view, int label, View.OnClickListener listener) {
        // A null listener both hides the button and clears any earlier listener.
        view.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        view.setText(label);
        view.setOnClickListener(listener);
    }

    protected BaseNavigationActivity host() {
        // Throws ClassCastException when the hosting activity is of another type, and
        // IllegalStateException when the fragment is not attached.
        return (BaseNavigationActivity) requireActivity();
    }

    protected void navigateTo(String fragmentTag, Bundle arguments) {
        // Always asks for fragment id 0 and no delay.
        host().getNavigator().navigateTo(fragmentTag, 0, arguments, 0L);
    }
}
