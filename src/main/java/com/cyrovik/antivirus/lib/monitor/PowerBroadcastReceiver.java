/*
 * Flags a charger disconnect that comes soon after a connect: a connect opens a 5-second window,
 * and a disconnect within it sets disconnectPending for 10 seconds. For example, connecting at 0 s
 * and disconnecting at 3 s keeps it true until 13 s; disconnecting at 6 s sets nothing.
 */
package com.cyrovik.antivirus.lib.monitor;

import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BaseReceiver;

public class PowerBroadcastReceiver extends BaseReceiver {
    /**
     * Static, so every instance shares these flags, while each instance keeps its own timers.
     */
    private static boolean disconnectPending = false;
    private static boolean chargerConnected = false;
    private Timer connectTimer;
    private Timer disconnectTimer;

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        // Any power broadcast, a reconnect included, clears a pending disconnect.
        disconnectPending = false;

        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            chargerConnected = true;
            // Cancelling older timers first makes each connect restart the 5-second window.
            cancelTimers();
            connectTimer = new Timer();
            connectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    chargerConnected = false;
                    connectTimer.cancel();
                    connectTimer = null;
                }
            }, 5 * 1000);
        }

        if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())){
            if(chargerConnected) {
                disconnectPending = true;
                chargerConnected = false;

                disconnectTimer = new Timer();
                disconnectTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Also cancels this task's own timer, ending its thread.
                        cancelTimers();
                        disconnectPending = false;
                    } 
                }, 10 * 1000);
            }
        }
    }

    private void cancelTimers() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }

        if (disconnectTimer != null) {
            disconnectTimer.cancel();
            disconnectTimer = null;
        }
    }

    public static boolean isDisconnectPending() {
        return disconnectPending;
    }
}
