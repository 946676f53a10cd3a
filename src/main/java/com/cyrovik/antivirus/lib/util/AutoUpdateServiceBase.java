/*
 * Base for a background service that downloads updates on a daily repeating alarm. Static helpers
 * schedule or cancel the alarm that starts a given service class, taking the first run time from
 * the last update in UpdateStore. The service stops itself when a download finishes or fails.
 * onDestroy then cancels any DownloadManager still set and unregisters the connectivity receiver
 * that connectionWaitingStart registers when no connection is available. Subclasses supply
 * startUpdate.
 */
package com.cyrovik.antivirus.lib.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.download.DownloadListener;
import com.cyrovik.antivirus.lib.download.DownloadManager;
import com.cyrovik.antivirus.lib.util.notification.NotificationAccessor;

import unnamed.AppComponents;
import unnamed.UpdateStore;

import java.util.Date;

public abstract class AutoUpdateServiceBase extends Service implements DownloadListener {

	/**
	 * One day.
	 */
	private static final long UPDATE_INTERVAL = AlarmManager.INTERVAL_DAY;
	public static final String CALL_FROM_SERVICE = "fromService";

	/**
	 * String resource ids double as notification ids, which is what the NotificationAccessor
	 * cancel call in onDestroy relies on.
	 */
	public static final int NOTIFICATION_KEY_EXPIRED_ID = R.string.key_expired;
    public static final int NOTIFICATION_UPDATE_ID = R.string.update_notification;

	/**
	 * Subclasses can clear this to keep the update notification visible after the service is
	 * destroyed.
	 */
	protected boolean notificationShouldBeRemovedonDestroy = true;
	
	protected BroadcastReceiver mReceiverWiFi = null;
	protected DownloadManager mDownloadManager = null;
	protected final IBinder mBinder = new Binder();

    public IBinder onBind(Intent intent) {
        return mBinder;
    }
	
	protected void connectionWaitingStart() {
		Log.i("AntivirusLib", "AutoUpdateService: isConnectionAvailable = false");
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mReceiverWiFi = new ConnectionReceiver(this);
		// The receiver is registered on MyContext's context rather than on the service, so
		// onDestroy unregisters it through the same context.
		MyContext.getContext().registerReceiver(mReceiverWiFi, filter);
	}

	@Override
	public void onDestroy() {
		Log.i("AntivirusLib", "AutoUpdateService: onDestroy");
		if (mDownloadManager != null) {
			// The notification is removed only while a download manager is still set.
			if(notificationShouldBeRemovedonDestroy){
                NotificationAccessor.getInstance().cancel(this, NOTIFICATION_UPDATE_ID);
			}
			mDownloadManager.cancel();
			mDownloadManager = null;
		}
		if (mReceiverWiFi != null) {
			try {
                MyContext.getContext().unregisterReceiver(mReceiverWiFi);                
			} 
			catch(IllegalArgumentException e){
				Log.i("AntivirusLib", "AutoUpdateService: " + e.toString());
			}
			mReceiverWiFi = null;
		}
	}

	public void downloadCancelled() {
	}
	
	public void requestInfo() {
	}
	
	public void setProgressMessage(String message) {
	}

	protected static void startAlarm(Context context,Class serviceClass, long firstDate){		
        final Intent intentForServiceByAlarm = new Intent(context,serviceClass);
        // Request code 0 with FLAG_UPDATE_CURRENT gives one PendingIntent per service class, so
        // calling again replaces the earlier alarm rather than adding another.
        final PendingIntent pintent = PendingIntent.getService(context, 0,intentForServiceByAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.i("AntivirusLib", "AutoUpdateService: "
        		+ "startAlarm, firstDate = " + new Date(firstDate).toString());
        final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires even while the device sleeps; a firstDate already in the past fires at
        // once and then repeats daily.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, firstDate, UPDATE_INTERVAL, pintent);		
	}
	
	public static void startAutoUpdateServiceAlarm(Context context,Class serviceClass){		
		final UpdateStore updatePreferences = AppComponents.getInstance().getUpdateStore();
        // A value of 0 is read as no update ever, which the check below relies on.
        long lastUpdateTime = updatePreferences.getLastUpdate();
		 	
		//После переустановки или запуска программы в первый раз попытка скачать обновления
		//произойдет сразу.
		long firstDate = System.currentTimeMillis();
		//Если последнее обновление было менее суток назад то первое обновление произойдет через сутки
		//с этого момента времени.
        if ( firstDate-lastUpdateTime <= UPDATE_INTERVAL && lastUpdateTime != 0) {
            // Example: a last update 6 hours ago gives a difference of 6h, which is within a day,
            // so the first run is last update plus 24h, 18 hours from now; a last update 30 hours
            // ago leaves firstDate at now.
            firstDate = lastUpdateTime + UPDATE_INTERVAL;
        }

		startAlarm(context,serviceClass,firstDate);		
	}
	
	public static void stopAutoUpdateServiceAlarm(Context context, Class serviceClass) {	
		Log.i("AntivirusLib", "AutoUpdateService: stopAutoUpdateServiceAlarm");
		//Интент должен совпадать с тем, что был передан в startAlarm, иначе будильник не отменится.
		Intent intentForServiceByAlarmStop = new Intent(context,
				serviceClass != null ? serviceClass : AutoUpdateServiceBase.class);
		// The same intent also goes to stopService, so an instance that is running stops along
		// with its alarm.
		PendingIntent pintentStop = PendingIntent.getService(context, 0,intentForServiceByAlarmStop, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmService.cancel(pintentStop);
        context.stopService(intentForServiceByAlarmStop);
	}

	@Override
	public void downloadError(String message) {
		// stopSelf leads to onDestroy, which does the cleanup above.
		stopSelf();
	}

	@Override
	public void downloadFinished(String pathToZipArchive) {
		stopSelf();
	}

	protected abstract void startUpdate();
}
