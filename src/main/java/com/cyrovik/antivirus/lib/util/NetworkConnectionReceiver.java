/*
 * Checks connectivity broadcasts for a connected network and, if one is found, starts the
 * auto-update service from the widget intent factory with a flag saying the start came from a
 * broadcast. Wi-Fi network-state extras are checked first, and the general connectivity extra is
 * the fallback.
 */
package com.cyrovik.antivirus.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.cyrovik.WidgetIntentFactory;

import unnamed.BaseBroadcastReceiver;
import unnamed.Logger;

public class NetworkConnectionReceiver extends BaseBroadcastReceiver {
    @Override
    protected final void handleReceive(Context context, Intent intent) {
        Logger.log();
        boolean isNetworkConnected;
        isNetworkConnected = false;
        String intentAction = intent.getAction();

        // The Wi-Fi extra is read only for the Wi-Fi network-state action. Any other action goes
        // straight to the connectivity check below.
        if (intentAction.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            //noinspection ConstantConditions (NullPointerException workaround)
            if (networkInfo != null && networkInfo.isConnected()) {
                isNetworkConnected = true;
                Logger.log();
            }
        }
        // This check runs for every action when the Wi-Fi check found no connection, so a Wi-Fi
        // broadcast without a connected extra still gets a second check.
        if (!isNetworkConnected) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            //noinspection ConstantConditions (NullPointerException workaround)
            if (networkInfo != null && networkInfo.isConnected()) {
                isNetworkConnected = true;
                Logger.log();
            }
        }

        // Nothing is started when neither extra reports a connected network.
        if (isNetworkConnected) {
            Intent autoUpdateIntent = WidgetIntentFactory.getInstance().getAutoUpdateIntent(context);
            autoUpdateIntent.putExtra("fromBroadcast", true);
            context.startService(autoUpdateIntent);
        }
    }
}
