package com.tallevik;

import android.app.ActionBar;
import android.app.Activity;
import android.view.MenuItem;

/**
 * The platform action bar of an older screen: the status icon, the title, and Up, which closes
 * the screen.
 */
public class ActionBarHelper {

    private final Activity activity;

    private ActionBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static ActionBarHelper createInstance(Activity activity) {
        return new ActionBarHelper(activity);
    }

    /**
     * True once the window has an action bar.
     */
    public boolean isAvailable() {
        return activity.getActionBar() != null;
    }

    public void setupActionBar(boolean showStatus) {
        activity.getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setStatusIcon(int iconRes) {
        activity.getActionBar().setIcon(iconRes);
    }

    /**
     * Shows the screen's title.
     */
    public void updateTitle() {
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(activity.getTitle());
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
