/*
 * Stand-in for the push SDK's command processor (com.yandex.metrica.push.impl.b), which can't be
 * had: it builds and schedules push commands, and handles each one by logging it; it sends
 * nothing.
 */
package com.yandex.metrica.push.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.yandex.metrica.push.PushIntentService;
import com.yandex.metrica.push.PushJobService;

public class b {

    public static final String EXTRA_COMMAND = "com.yandex.metrica.push.extra.COMMAND";

    public b(Context context) {
    }

    /**
     * Handles a command intent from PushIntentService or PushJobService.
     */
    public void a(Context context, Intent intent) {
        an.c().a("Push command " + intent.getStringExtra(EXTRA_COMMAND));
    }

    /**
     * The extras of a command.
     */
    public static Bundle a(String command) {
        final Bundle info = new Bundle();
        info.putString(EXTRA_COMMAND, command);
        return info;
    }

    /**
     * Schedules the command: as a job from Android 5.1 on, else through the intent service.
     */
    public static void a(Context context, Bundle info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            PushJobService.a(context, info);
        } else {
            PushIntentService.a(context, info);
        }
    }
}
