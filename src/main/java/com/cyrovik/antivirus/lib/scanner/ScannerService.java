/*
 * Runs a scan for each intent that the IntentService queue delivers on its worker thread. When
 * DateFormatter.isForegroundRequired says so, the scan is wrapped in a foreground notification.
 */
package com.cyrovik.antivirus.lib.scanner;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;

import com.cyrovik.antivirus.lib.util.MyContext;

import unnamed.AppComponents;
import unnamed.DateFormatter;
import unnamed.Logger;
import unnamed.NotificationIds;

public class ScannerService extends IntentService {

    public ScannerService() {
        super(ScannerService.class.getName());
    }

    public void startForegroundNotification() {
        Notification notification = AppComponents.getComponent().getNotifications().createNotification(MyContext.getContext());

        // The fixed scanner id means each run replaces the same notification.
        startForeground(NotificationIds.SCANNER_ID, notification);
    }

    public void stopForegroundNotification() {
        stopForeground(true);
    }

    @Override
    public void onHandleIntent(Intent intent) {

        if (DateFormatter.isForegroundRequired()) {
            startForegroundNotification();
        }

        Logger.info("CyroVik_944");

        // A null intent skips the scan, but the foreground notification is still started and
        // stopped around it.
        if (intent != null) {
            AppComponents.getComponent().getScanner().startScan();
        }

        // The condition is checked again rather than cached, so the stop follows its current
        // answer after startScan returns.
        if (DateFormatter.isForegroundRequired()) {
            stopForegroundNotification();
        }

        Logger.info("CyroVik_945");

    }
}
