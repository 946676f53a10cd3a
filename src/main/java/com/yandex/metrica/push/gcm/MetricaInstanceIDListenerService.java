/*
 * When the instance-ID token is refreshed, logs the event and dispatches a REFRESH_TOKEN command
 * built by b through b's static starter.
 */
package com.yandex.metrica.push.gcm;

import com.yandex.metrica.push.impl.an;
import com.yandex.metrica.push.impl.b;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MetricaInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        an.c().a("InstanceIDListenerService refresh token");
        b.a(this, b.a("com.yandex.metrica.push.command.REFRESH_TOKEN"));
    }

}
