/*
 * Plain started-service host for the same AutoUpdater: it is attached on create, started on each
 * start command and destroyed with the service.
 */
package com.cyrovik.antivirus.lib.services.autoupdate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppComponents;
import unnamed.AutoUpdater;

public class AutoUpdateService extends Service {

    public final AutoUpdater updater = AppComponents.getServices().getAutoUpdater();

    @Override
    public void onCreate() {
        updater.attach(AutoUpdateService.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updater.start();
        // START_STICKY has the system recreate the service after it is killed; the intent is not
        // read, so a null intent still starts the updater.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        updater.destroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
