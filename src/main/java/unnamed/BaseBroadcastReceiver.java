package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver that hands each broadcast to handleReceive and can start the monitor service.
 * unnamed.BaseReceiver is the same role with the hook onReceiveIntent.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReceive(context, intent);
    }

    protected abstract void handleReceive(Context context, Intent intent);

    /**
     * Starts the monitor service with the given extra (StartFromCyroVik or StartFromAlarm) set.
     */
    public void startFrom(Context context, String extra) {
        AppComponents.getInstance().getMonitorRunner().start(context, extra);
    }
}
