/*
 * Reacts to broadcasts until the network is usable, then unregisters itself from the application
 * context and calls startUpdate on the service it was built with. Because it unregisters before
 * starting, the update runs once rather than on every later broadcast. This requires the receiver
 * to have been registered on the application context.
 */
package com.cyrovik.antivirus.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Waits for a usable connection for the update service: once one comes, it unregisters itself and
 * starts the service's update.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    private final AutoUpdateServiceBase service;

    public ConnectionReceiver(AutoUpdateServiceBase service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetUtils.isConnectionUsable()) {
            context.getApplicationContext().unregisterReceiver(this);
            service.startUpdate();
        }
    }
}
