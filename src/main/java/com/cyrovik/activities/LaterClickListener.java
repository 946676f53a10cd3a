package com.cyrovik.activities;

import android.app.Activity;
import android.view.View;

/**
 * The "later" button: closes the screen.
 */
public class LaterClickListener implements View.OnClickListener {

    private final Activity activity;

    public LaterClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
