/*
 * Reacts to network broadcasts by finding a connected NetworkInfo, recording the mobile access
 * point name, then notifying the cloud engine and, in the main process, starting the auto-update
 * service. The wifi state extra is checked first and the connectivity extra second, and either one
 * marks the network as connected. The access point is saved before Cloud is notified.
 */
package com.cyrovik.antivirus.lib.receivers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.cyrovik.antivirus.lib.util.CyroVikProcesses;
import com.cyrovik.antivirus.lib.util.NetUtils;
import com.cyrovik.engine.Cloud;
import com.cyrovik.WidgetIntentFactory;

import unnamed.AppComponents;
import unnamed.BaseReceiver;
import unnamed.Logger;

public class NetworkBroadcastReceiver extends BaseReceiver {

    public final void saveAccessPoint(NetworkInfo networkInfo) {
        if (NetUtils.isMobileNetwork(networkInfo)) {
            String accessPoint = networkInfo.getExtraInfo();
            // Stores the extra info only when it is non-empty and differs from the saved value, so
            // repeated broadcasts for the same access point do not rewrite settings; save() then
            // persists it.
            if (accessPoint != null && !accessPoint.isEmpty() && !accessPoint.equals(AppComponents.getComponent().getAccessPoints().getAccessPoint())) {
                Logger.debug("NetworkBroadcastReceiver: accessPoint " + accessPoint);
                AppComponents.getComponent().getAccessPoints().setAccessPoint(accessPoint);
                AppComponents.getComponent().getSettings().save();
            }
        }
    }

    @Override
    public void onReceiveIntent(Context context, Intent intent) {

        Logger.debug("NetworkBroadcastReceiver onReceive");

        boolean isConnected = false;

        // touch wifi network available
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if ((networkInfo != null) && networkInfo.isConnected()) {
                //mobile or wifi network available
                saveAccessPoint(networkInfo);

                isConnected = true;
                Logger.debug("NetworkBroadcastReceiver WifiManager isConnected");

            }
        }

        // Runs for any action, including the wifi action when its extra was missing or not
        // connected, and reads the connectivity extra instead.
        if (!isConnected) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if ((networkInfo != null) && networkInfo.isConnected()) {
                //mobile or wifi network available
                saveAccessPoint(networkInfo);

                isConnected = true;
                Logger.debug("NetworkBroadcastReceiver ConnectivityManager isConnected");
            }
        }

        if (isConnected) {

            Cloud.onNetworkEnabled();

            // Only the main process starts auto-update, so broadcasts handled in other processes
            // just notify Cloud; the fromBroadcast extra marks where the request came from.
            if (CyroVikProcesses.getCurrentProcess() == CyroVikProcesses.CyroVikProcess.MAIN_PROCCESS) {
                Intent startIntent = WidgetIntentFactory.getInstance().getAutoUpdateIntent(context);
                startIntent.putExtra("fromBroadcast", true);
                context.startService(startIntent);
            }
        }


    }
}
