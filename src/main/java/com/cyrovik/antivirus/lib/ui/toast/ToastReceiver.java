/*
 * Receives toast broadcasts and routes them. The static send methods broadcast an explicit intent
 * to this receiver, using the same extra keys that ToastActivity reads. onReceive either forwards
 * the message to ToastActivity or calls the toaster directly on the receiver's context, depending
 * on canUseToastActivity at the moment the broadcast arrives.
 */
package com.cyrovik.antivirus.lib.ui.toast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrovik.antivirus.lib.util.MyContext;

import unnamed.ThreatToaster;
import unnamed.CustomToaster;
import unnamed.DateFormatter;
import unnamed.PlainToaster;

public class ToastReceiver extends BroadcastReceiver {

    public static void sendCustomToast(String message) {
        // The intent names this receiver class and also sets an action string. The "custom" key
        // here matches the key onReceive looks for.
        Intent intent = new Intent(MyContext.getContext(), ToastReceiver.class);
        intent.setAction("intent.action.toast");
        intent.putExtra("custom", message);

        MyContext.getContext().sendBroadcast(intent);
    }

    public static void sendThreatToast(String threatName, boolean blocked) {
        Intent intent = new Intent(MyContext.getContext(), ToastReceiver.class);
        intent.setAction("intent.action.toast");
        intent.putExtra("threat", threatName);
        intent.putExtra("blocked", blocked);

        MyContext.getContext().sendBroadcast(intent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Same key priority as ToastActivity: plain, then custom, then threat. An intent with
            // none of these keys is ignored.
            if (extras.containsKey("plain")) {
                // Checked on each broadcast, so two broadcasts sent moments apart can take
                // different routes.
                if (canUseToastActivity()) {
                    ToastActivity.showPlainMessage(extras.getString("plain"));
                } else {
                    // Fallback that shows the toast straight on the broadcast context instead of
                    // starting an activity.
                    PlainToaster.show(context, extras.getString("plain"));
                }
            } else if (extras.containsKey("custom")) {
               if (canUseToastActivity()) {
                   ToastActivity.showCustomMessage(extras.getString("custom"));
               } else {
                   CustomToaster.show(context, extras.getString("custom"));
               }
            } else if (extras.containsKey("threat")) {
                if (canUseToastActivity()) {
                    // A missing "blocked" extra counts as false on both routes.
                    ToastActivity.showThreatMessage(extras.getString("threat"), extras.getBoolean("blocked", false));
                } else {
                    ThreatToaster.show(context, extras.getString("threat"), extras.getBoolean("blocked", false));
                }
            }
        }
    }


    // Toasts go through ToastActivity while the app is visible and the screen is not locked.
    public final boolean canUseToastActivity() {
        return DateFormatter.isAppVisible() && !DateFormatter.isScreenLocked();
    }

}
