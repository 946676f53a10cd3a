/*
 * Scans the APK of each newly added package and reports the result in a notification.
 * onReceiveIntent reads the package name from the broadcast and starts a scan thread. The scan
 * waits for the virus bases, then, one package at a time, scans the package's public source
 * directory and decides whether a threat was found. Trial mode hands the file to scanAndNotify;
 * otherwise it logs statistics, picks the message and icon, and starts a second thread that shows
 * the notification two seconds later. The instance fields carry those results from the scan thread
 * to the notification thread.
 */
package com.cyrovik.antivirus.lib.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cyrovik.antivirus.lib.threats.VirusBasesManager;
import com.cyrovik.providers.StatisticManager;

import unnamed.AppComponents;
import unnamed.AppLog;
import unnamed.BaseReceiver;
import unnamed.DateFormatter;
import unnamed.DownloadResources;
import unnamed.IconResources;
import unnamed.ThreadUtils;

/**
 * MonitorService registers one instance at runtime; each broadcast's scan runs on an instance of
 * its own, whose fields hold that package's values.
 */
public class PackageInstallBroadcastReceiver extends BaseReceiver {

	/**
	 * Set from the broadcast before the scan thread starts; the result fields below are written by
	 * scanTask and read by delayedNotifyTask.
	 */
	private String packageName;
	private String appLabel;
	private boolean threatFound;
	private int iconResId;
    private int messageResId;
    private Context context;
    
    private Runnable delayedNotifyTask = new Runnable() {
        public void run() {
            try {
                // Waits 2000 ms before notifying; if interrupted, the stack trace is printed and
                // no notification is shown.
                Thread.sleep(2000);
                if (!AppComponents.getLicenseModule().getLicenseManager().isExpired()) {
                    final String title = context.getString(messageResId, appLabel);
                    AppComponents.getInstance().getNotifications().showNotification(title, iconResId, threatFound);
                }
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable scanTask = new Runnable() {
        public void run() {
            final VirusBasesManager virusBasesManager = AppComponents.getInstance().getVirusBasesManager();

            // Loads the bases if they are unavailable, or waits for a load in progress, before any
            // scan begins.
            if (virusBasesManager.isUnavailable()) {
                virusBasesManager.loadBases(false);
            } else if (virusBasesManager.isLoading()) {
                virusBasesManager.waitForLoading();
            }

            final PackageManager pm = context.getPackageManager();
            // Locks on the class rather than the instance, because each broadcast has its own
            // instance; this keeps scans of different packages from overlapping.
            synchronized (PackageInstallBroadcastReceiver.class) {
                try {
                    // Throws NameNotFoundException if the package is already gone; the catch below
                    // logs the package name and skips the notification.
                    final ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    ThreadUtils.sleep(100);

                    AppLog.log("CyroVik_28 " + appInfo.publicSourceDir);

                    final int scanResult = AppComponents.getMonitorModule().getMonitorController().scanFile(appInfo.publicSourceDir, appInfo.packageName);

                    // the low four bits of the scan result hold its status
                    threatFound = ((scanResult & 0xf) == 1)
                            || StatisticManager.forType(2).getThreatFound() != 0;

                    if(DateFormatter.isTrialMode()) {
                        // Trial mode picks no message or icon, logs no statistics and starts no
                        // notification thread here.
                        AppComponents.getMonitorModule().getMonitorController().scanAndNotify(appInfo.publicSourceDir, appInfo.packageName, true);
                    } else {
                        int statisticsCode;
                        if (!threatFound) {
                            messageResId = DownloadResources.MESSAGE_NO_THREAT;
                            iconResId = IconResources.ICON_NO_THREAT;
                            statisticsCode = 11;
                        } else {
                            messageResId = DownloadResources.MESSAGE_THREAT;
                            iconResId = IconResources.ICON_THREAT;
                            statisticsCode = 10;
                        }

                        StatisticManager.insertLog(6, 7, statisticsCode,
                                appInfo.packageName, null, appInfo.publicSourceDir);

                        appLabel = pm.getApplicationLabel(appInfo).toString();
                        if (appLabel == null || appLabel.isEmpty()) {
                            // An empty label becomes a single space before it is formatted into
                            // the message.
                            appLabel = " ";
                        }
                        // Runs on its own thread so the scan thread leaves the class lock without
                        // waiting the two seconds.
                        new Thread(null, delayedNotifyTask, "pkg notification").start();
                    }
                } catch (final Exception e) {
                    AppLog.log("CyroVik_797 " + packageName);

                    e.printStackTrace();
                }
            }
        }
    };
	
	@Override
	public void onReceiveIntent(Context context, Intent intent) {
		// Each broadcast gets its own instance, so its scan and notification threads keep their own
		// values while another broadcast arrives.
		final PackageInstallBroadcastReceiver scan = new PackageInstallBroadcastReceiver();
		scan.context = context;

		// A broadcast with no data URI starts no scan; for package:com.example.app the
		// scheme-specific part gives com.example.app.
		if (intent.getData() != null) {
			scan.packageName = intent.getData().getEncodedSchemeSpecificPart();
			new Thread(null, scan.scanTask, "scanPackage").start();
		}
	}
}
