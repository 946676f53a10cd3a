package com.cyrovik.antivirus.lib.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

/**
 * A receiver which only logs the fake restart action.
 */
public class FakeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the "com.cyrovik.restart.fake" action is logged; any other action does nothing.
        if ("com.cyrovik.restart.fake".equals(intent.getAction())) {
            Logger.log("CyroVik_647");
        }
    }
}
