/*
 * Runs as a sticky service that keeps the monitor controller attached, can hold a foreground
 * notification, and lets bound clients drive monitoring and receive status callbacks through an
 * AIDL binder. onCreate prepares three restart pending intents, attaches to the controller and
 * registers runtime receivers; each start command then goes through handleIntent, which may start
 * monitoring, stop the service for an alarm start without keep-alive, or report a restart once per
 * process. onDestroy removes receivers and the alarm, tells clients monitoring is off and kills
 * its own process. The static destroying flag is read through isDestroying.
 */
package com.cyrovik.antivirus.lib.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;

import com.cyrovik.WidgetIntentFactory;
import com.cyrovik.providers.StatisticManager;

import unnamed.AppComponents;
import unnamed.AppLog;
import unnamed.DateFormatter;
import unnamed.HeadsetReceiver;
import unnamed.NotificationIds;
import unnamed.PendingIntentHelper;

public class MonitorService extends Service {

    // pid of the process in which the monitor start was last reported
    private static int lastPid = -1;

    /**
     * Set true at the start of onDestroy and cleared by onCreate, handleIntent and setSilentMode;
     * static so isDestroying needs no instance.
     */
    private static boolean destroying = false;

    /**
     * Tracks remote client callbacks and drops those whose process has died.
     */
    private final RemoteCallbackList<IMonitorServiceCallback> callbacks =
            new RemoteCallbackList<IMonitorServiceCallback>();
    
    /**
     * Handed out by onBind only for a matching action and package.
     */
    private final IMonitorService.Stub binder = new MonitorBinder();
    private BroadcastReceiver headsetReceiver;
    private BroadcastReceiver packageInstallReceiver;
    private BroadcastReceiver powerReceiver;
    /**
     * Starts this service again with StartFromAlarm set; armed in onLowMemory and cancelled in
     * onDestroy.
     */
    private PendingIntent alarmIntent;
    /**
     * Explicit broadcast to FakeBroadcastReceiver, armed 500 ms after the task is removed.
     */
    private PendingIntent restartIntent;
    /**
     * Armed 50 ms after restartIntent, with a wakeup alarm.
     */
    private PendingIntent alternateRestartIntent;

    /**
     * True only when handleIntent stopped the service for an alarm start; onDestroy then skips its
     * statistics entry.
     */
    private boolean selfStopping = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding works only when the action is the interface's fully qualified name and the
        // intent targets this package; any other bind gets null.
        if (IMonitorService.class.getName().equals(intent.getAction())
                && getPackageName().equals(intent.getPackage())) {

            return binder;
        }
        return null;
    }

    @Override
    public void onCreate() {
        if (AppComponents.getInstance().getSettings().shouldShowNotification()) {
            startMonitorNotification();
        }

        AppLog.log("CyroVik_24");

        final Intent alarmService = new Intent(this, MonitorService.class);
        alarmService.putExtra("StartFromAlarm", true);
        // From Android 8 the alarm must start the service as a foreground service, since
        // background starts of services are restricted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmIntent = PendingIntentHelper.getForegroundService(this, alarmService,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            alarmIntent = PendingIntentHelper.getService(this, alarmService,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Registers this instance with the controller before receivers can deliver events.
        AppComponents.getMonitorModule().getMonitorController().attachService(this);

        registerReceivers();

        final Intent intent = new Intent("com.cyrovik.restart.fake");
        // Setting the class makes the broadcast explicit, so only FakeBroadcastReceiver gets it.
        intent.setClass(this, FakeBroadcastReceiver.class);
        restartIntent = PendingIntentHelper.getBroadcast(this, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent alternateIntent = WidgetIntentFactory.getInstance().getRestartIntent(this);
        alternateRestartIntent = PendingIntentHelper.getBroadcast(this, alternateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        destroying = false;
    }
    
    private void stopMonitorNotification() {
        AppLog.log("CyroVik_26");
        
        // Passing true also removes the foreground notification before the notifications component
        // clears its own.
        stopForeground(true);
        AppComponents.getInstance().getNotifications().removeNotification();
    }
    
    private void startMonitorNotification() {
        final int notifyId = NotificationIds.NOTIFICATION_ID;

        // Uses one fixed id, so repeated calls replace the same notification rather than adding
        // one.
        startForeground(notifyId, AppComponents.getInstance().getNotifications().createNotification(this));

        AppLog.logDebug("MonitorService: startMonitorNotification " + getResources().getResourceEntryName(notifyId));
    }
    
    /**
     * Clients get the current silent-mode setting as their alert flag.
     */
    void notifyClients(boolean enabled) {
        final boolean silentMode = AppComponents.getInstance().getSettings().isSilentMode();
        broadcastState(enabled, silentMode);
    }
    
    /**
     * Each live callback gets onStatusChanged then onAlertChanged; a RemoteException from one
     * client is ignored so the rest are still called. beginBroadcast throws IllegalStateException
     * if a broadcast is already in progress, and that update is then dropped.
     */
    void broadcastState(final boolean status, final boolean alert) {
        try {
            final int N = callbacks.beginBroadcast();
            for (int i = 0; i < N; ++i) {
                try {
                    callbacks.getBroadcastItem(i).onStatusChanged(status);
                    callbacks.getBroadcastItem(i).onAlertChanged(alert);
                } catch (final RemoteException e) {
                    // The RemoteCallbackList will take care of removing the
                    // dead object for us.
                }
            }
            callbacks.finishBroadcast();
        } catch (final IllegalStateException e) {
        }
    }
    
    private void registerReceivers() {

        headsetReceiver = new HeadsetReceiver();
        registerReceiver(headsetReceiver, new IntentFilter(
                Intent.ACTION_HEADSET_PLUG));

        // Package-added and power receivers are registered only on Android 8 and later; earlier
        // versions register just the headset receiver here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final IntentFilter addFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package-added intents carry a package: URI, so without this scheme the filter would
            // match none of them.
            addFilter.addDataScheme("package");
            addFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            
            packageInstallReceiver = new PackageInstallBroadcastReceiver();
            registerReceiver(packageInstallReceiver, addFilter);

            final IntentFilter powerFilter = new IntentFilter();
            powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

            powerReceiver = new PowerBroadcastReceiver();
            registerReceiver(powerReceiver, powerFilter);
        }
    }

    /**
     * A null intent comes from a START_STICKY restart by the system; both flags then stay false.
     */
    private void handleIntent(Intent intent) {
        selfStopping = false;
        boolean startFromCyroVik = false;
        boolean startFromAlarm = false;

        if (intent != null) {
            startFromCyroVik = intent.getBooleanExtra("StartFromCyroVik", false);
            startFromAlarm = intent.getBooleanExtra("StartFromAlarm", false);
        }

        if (!AppComponents.getMonitorModule().getMonitorController().isMonitoring() && AppComponents.getInstance().getSettings().isAutoStartEnabled()) {
            AppComponents.getMonitorModule().getMonitorController().startMonitoring();
        }

        // do not do anything if the service was started from alarm and we aren't supposed to keep it alive
        if (startFromAlarm && !AppComponents.getInstance().getSettings().isKeepAlive()) {
            // Set before stopSelf so onDestroy sees it and skips its statistics entry.
            selfStopping = true;
            stopSelf();
            return;
        }

        // Called on each start, which also meets the Android 8 rule that a service started as
        // foreground must call startForeground soon after.
        if (AppComponents.getInstance().getSettings().shouldShowNotification()) {
            startMonitorNotification();
        }
        
        if(startFromCyroVik) {
            final int pid = Process.myPid();

            AppLog.log("CyroVik_849 " + pid + ", " + lastPid);
            
            // Reports once per process: with lastPid -1 and pid 1234 the values differ, so it
            // records 1234 and notifies; a later flagged start in that process sees 1234 again and
            // skips.
            if (pid != lastPid) {
                lastPid = pid;

                if(!DateFormatter.isTrialMode()) {
                    StatisticManager.insertLog(1, 1, 5, null, null, null);
                }

                AppComponents.getMonitorModule().getMonitorController().notifyRestart();
            }
        }

        destroying = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // Asks the system to recreate the service after it is killed, redelivering a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Set first so code checking isDestroying during teardown already sees true.
        destroying = true;
        
        unregisterReceivers();

        if (!DateFormatter.isTrialMode() && !selfStopping) {
            StatisticManager.insertLog(1, 1, 6, null, null, null);
        }

        // Flushed here because the process is killed at the end of this method.
        StatisticManager.flushPending();
        
        AppComponents.getMonitorModule().getMonitorController().onServiceDestroyed();
        
        stopMonitorNotification();
	    
        final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Cancels the low-memory restart alarm so a deliberate destroy does not start the service
        // again.
        alarmManager.cancel(alarmIntent);
        
        // Clients receive status false, with the silent-mode setting as alert.
        notifyClients(false);
        
        AppLog.log("CyroVik_25");

        // Ends this process at once, which also resets the static fields for the next start.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onLowMemory() {
        final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 5 * 60 * 1000 = 300000 ms, so the service is started again five minutes later, waking
        // the device; that start carries StartFromAlarm and stops itself unless keep-alive is on.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000, alarmIntent);

        AppLog.log("CyroVik_27");

        super.onLowMemory();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // When the task is removed, two restart broadcasts fire 500 ms and 550 ms later; only the
        // second wakes the device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 500, restartIntent);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 550, alternateRestartIntent);

        AppLog.log("CyroVik_645");

        super.onTaskRemoved(rootIntent);
    }
    
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * which is ignored so the other unregister calls still run.
     */
    private void unregisterReceivers() {
        try {
            unregisterReceiver(headsetReceiver);
        } catch(IllegalArgumentException ex) { }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                unregisterReceiver(packageInstallReceiver);
            } catch (IllegalArgumentException ignored) {
            }

            try {
                unregisterReceiver(powerReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public static boolean isDestroying() {
        return destroying;
    }

    public class MonitorBinder extends IMonitorService.Stub {
    	
        private MonitorBinder() {
        }
        
        @Override
        public synchronized void stopMonitoring() {
            AppComponents.getMonitorModule().getMonitorController().stopMonitoring();
        }

        @Override
        public void startMonitoring() {
            // Calls startMonitor, while setMonitorEnabled(true) calls startMonitoring.
            AppComponents.getMonitorModule().getMonitorController().startMonitor();
        }
        
        @Override
        public void setSilentMode(boolean silentMode) {
            // Stores the setting, then silent mode shows the foreground notification and leaving
            // it removes it.
            AppComponents.getInstance().getSettings().setSilentMode(silentMode);
            destroying = false;
            if (silentMode) {
                MonitorService.this.startMonitorNotification();
            } else {
                MonitorService.this.stopMonitorNotification();
            }
        }
        
        @Override
        public void setMonitorEnabled(boolean enabled) {
            if(enabled) {
                AppComponents.getMonitorModule().getMonitorController().startMonitoring();
            } else {
                AppComponents.getMonitorModule().getMonitorController().stopMonitoring();
            }
        }
        
        @Override
        public void registerCallback(IMonitorServiceCallback cb) {
            if(cb != null) {
                callbacks.register(cb);
                // After registering, every registered client, not only the new one, gets status
                // true.
                notifyClients(true);
            }
        }
        
        @Override
        public void unregisterCallback(IMonitorServiceCallback cb) {
            if(cb != null) callbacks.unregister(cb);
        }

        @Override
        public void resetMonitor() {
            AppComponents.getMonitorModule().getMonitorController().reset();
        }
    }
}
