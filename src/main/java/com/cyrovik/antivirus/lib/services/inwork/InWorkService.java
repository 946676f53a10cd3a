/*
 * Started service that keeps the shared InWorker running by calling start when the service is
 * created and again on every start command.
 */
package com.cyrovik.antivirus.lib.services.inwork;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppComponents;
import unnamed.InWorker;
import unnamed.Logger;

public class InWorkService extends Service {

    public final InWorker worker = AppComponents.getServices().getInWorker();

    @Override
    public void onCreate() {
        super.onCreate();
        worker.start();
        Logger.info("CyroVik_933");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("CyroVik_934");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        worker.start();
        // START_STICKY has the system recreate the service after it is killed, which runs onCreate
        // and starts the worker again.
        return START_STICKY;
    }
}
