package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The receiver base whose hook is named onReceiveIntent.
 */
public abstract class BaseReceiver extends BaseBroadcastReceiver {

    @Override
    public void handleReceive(Context context, Intent intent) {
        onReceiveIntent(context, intent);
    }

    public abstract void onReceiveIntent(Context context, Intent intent);
}
