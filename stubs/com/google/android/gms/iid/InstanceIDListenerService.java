/*
 * Stand-in for GCM's InstanceID listener service (play-services-gcm and play-services-iid are not served): a service
 * that calls onTokenRefresh() for each start by the system's "com.google.android.gms.iid.InstanceID"
 * intent.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
