/*
 * Shows a toast through a short-lived activity. The static show methods put the message into an
 * intent extra keyed "plain", "custom" or "threat" (the last also with "blocked"), then start this
 * activity. onCreate reads those extras, hands them to the matching toaster, then moves the task
 * back and finishes.
 */
package com.cyrovik.antivirus.lib.ui.toast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrovik.antivirus.lib.util.MyContext;

import unnamed.CustomToaster;
import unnamed.ThreatToaster;
import unnamed.PlainToaster;

public class ToastActivity extends Activity {

    public static void showCustomMessage(String message) {
        Intent activity = new Intent(MyContext.getContext(), ToastActivity.class);
        activity.putExtra("custom", message);
        // NEW_TASK lets the start succeed from a context that is not an Activity. NO_HISTORY keeps
        // the activity out of the back stack once it is left.
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);

        MyContext.getContext().startActivity(activity);
    }

    public static void showPlainMessage(String message) {
        Intent activity = new Intent(MyContext.getContext(), ToastActivity.class);
        activity.putExtra("plain", message);
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);

        MyContext.getContext().startActivity(activity);
    }

    public static void showThreatMessage(String threatName, boolean blocked) {
        Intent activity = new Intent(MyContext.getContext(), ToastActivity.class);
        activity.putExtra("threat", threatName);
        activity.putExtra("blocked", blocked);
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);

        MyContext.getContext().startActivity(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Keys are checked in this order, so an intent carrying several keys shows only the
            // first match. With none of the keys, nothing is shown.
            if (extras.containsKey("plain")) {
                PlainToaster.show(ToastActivity.this, extras.getString("plain"));
            } else if (extras.containsKey("custom")) {
                CustomToaster.show(ToastActivity.this, extras.getString("custom"));
            } else if (extras.containsKey("threat")) {
                // A missing "blocked" extra counts as false.
                ThreatToaster.show(ToastActivity.this, extras.getString("threat"), extras.getBoolean("blocked", false));
            }
        }

        // Reached in every case, even with no extras, so the activity never stays open after
        // onCreate.
        moveTaskToBack(true);
        finish();
    }

}
