/*
 * Logs the broadcast's "state" extra, or -1 when the extra is missing; the receiver does nothing
 * else.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Logs the headset plugs that the monitor service watches.
 */
public class HeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log("headset " + intent.getIntExtra("state", -1));
    }
}
