package com.tallevik;

import android.content.Context;

import com.cyrovik.antivirus.lib.activities.ConnectionMonitor;

/**
 * Shows the connection state in the action bar of an ActionBarActivity.
 */
public class ActionBarActivityMonitor extends ConnectionMonitor {

    private final ActionBarActivity activity;

    public ActionBarActivityMonitor(ActionBarActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onConnectionChanged() {
        activity.UpdateActionBarStatus();
    }
}
