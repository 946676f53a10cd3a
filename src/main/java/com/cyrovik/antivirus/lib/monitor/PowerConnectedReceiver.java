/*
 * Debounces charger plug and unplug broadcasts with timers. A connect schedules PowerConnectedTask
 * after 5 s, and a disconnect that follows a recorded connect schedules PowerDisconnectedTask
 * after 10 s. The static flags are shared by every instance, while the timers belong to one
 * instance and are reached through the static helpers.
 */
package com.cyrovik.antivirus.lib.monitor;

import android.content.Context;
import android.content.Intent;

import java.util.Timer;

import core.BaseBroadcastReceiver;
import core.PowerConnectedTask;
import core.PowerDisconnectedTask;

public class PowerConnectedReceiver extends BaseBroadcastReceiver {
    private static boolean powerConnected = false;
    public static boolean powerDisconnected = false;
    private Timer connectTimer, disconnectTimer;

    public static Timer getConnectTimer(PowerConnectedReceiver receiver) {
        return receiver.connectTimer;
    }

    public static Timer clearConnectTimer(PowerConnectedReceiver receiver) {
        receiver.connectTimer = null;
        return null;
    }

    public static boolean resetPowerConnected() {
        powerConnected = false;
        return false;
    }

    @Override
    protected final void handleReceive(Context context, Intent intent) {
        // powerDisconnected stays true only from a handled disconnect until the next broadcast of
        // either kind.
        powerDisconnected = false;
        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            powerConnected = true;
            // Cancelling first drops a pending disconnect task, so unplugging and replugging
            // within 10 s runs only the connect task.
            cancelTimers();
            connectTimer = new Timer();
            connectTimer.schedule(new PowerConnectedTask(this), 5000);
        }

        // A disconnect without a prior recorded connect is ignored, which also makes a repeated
        // disconnect do nothing.
        if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)
                && powerConnected) {
            powerDisconnected = true;
            powerConnected = false;
            disconnectTimer = new Timer();
            disconnectTimer.schedule(new PowerDisconnectedTask(this), 10000);
        }
    }

    public final void cancelTimers() {
        if (null != connectTimer) {
            connectTimer.cancel();
            connectTimer = null;
        }
        if (null != disconnectTimer) {
            disconnectTimer.cancel();
            disconnectTimer = null;
        }

    }
}
