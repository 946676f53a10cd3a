package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The older receivers' base: each broadcast goes to handleReceive. core.BaseReceiver is the same
 * role; its users extend this class.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReceive(context, intent);
    }

    protected abstract void handleReceive(Context context, Intent intent);
}
