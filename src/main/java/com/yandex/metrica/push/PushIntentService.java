/*
 * An IntentService that hands each incoming intent, on its worker thread, to a processor built
 * from the application context in onCreate.
 */
package com.yandex.metrica.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.metrica.push.impl.b;

public class PushIntentService extends IntentService {

    private b a;

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        a = new b(getApplicationContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (a != null) {
            a.a(this, intent);
        }
    }

    /**
     * Starts this service with the given extras.
     */
    public static void a(Context context, Bundle info) {
        // The explicit intent carries every entry of info as its extras, and onHandleIntent passes
        // them to the processor.
        context.startService(new Intent(context, PushIntentService.class).putExtras(info));
    }

}
