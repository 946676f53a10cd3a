/*
 * Bound service that, if a connection exists at creation, runs an update download, shows a
 * notification and refreshes widgets on a timer, and otherwise stops at once. It is the listener
 * for its own download manager: an error or a finished download stops the service. onDestroy then
 * removes the notification, stops the timer, refreshes widgets once more and cancels the download.
 */
package com.cyrovik.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.download.DownloadListener;
import com.cyrovik.antivirus.lib.download.UpdateDownloadManager;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.antivirus.lib.util.NetUtils;
import com.cyrovik.antivirus.lib.util.notification.NotificationAccessor;

import java.util.Timer;

public class LightUpdateService extends Service implements DownloadListener
{
	/**
	 * Null until onCreate finds a connection, and set back to null after cancel in onDestroy.
	 */
	protected UpdateDownloadManager downloadManager = null;
	/**
	 * Remains null when there is no connection, so onDestroy checks it before cancelling.
	 */
	Timer updateTimer;

	/**
	 * One binder per service instance; every onBind returns this same object.
	 */
	private final IBinder binder = new LightUpdateBinder(this);

	@Override
	public void onCreate()
	{
		Log.i("CyroVik", "LightUpdateService: onCreate");

		MyContext.init(this);

		boolean isConnectionAvailable = NetUtils.isConnected();
		if (isConnectionAvailable)
		{
			downloadManager = new UpdateDownloadManager(this, getApplicationContext());
			downloadManager.start();

			NotificationAccessor.getInstance().showNotification(this, R.string.cyrovik_update_completed);

			updateTimer = new Timer("UpdateWidgetTimer");
			// Zero delay and a 500 ms period: the first widget refresh runs immediately, then
			// about twice a second until onDestroy cancels the timer.
			updateTimer.scheduleAtFixedRate(new WidgetUpdateTimerTask(this), 0, 500);
		}
		else
		{
			Log.i("CyroVik", "LightUpdateService: stopped. isConnectionAvailable = " + isConnectionAvailable);
			// Stopping here leaves the timer and manager null, which the checks in onDestroy allow
			// for.
			this.stopSelf();
		}
	}

	@Override
	public void onDestroy()
	{
		Log.i("CyroVik", "LightUpdateService: onDestroy");

		// The notification is keyed by the same string resource id used when it was shown in
		// onCreate.
		NotificationAccessor.getInstance().cancelNotification(this, R.string.cyrovik_update_completed);
		if (updateTimer != null)
			updateTimer.cancel();

		// One last refresh after the timer stops, so the widgets do not stay on the in-progress
		// view.
		MediumWidgetProvider.updateWidgets(MyContext.getContext());

		if (downloadManager != null)
		{
			downloadManager.cancel();
			downloadManager = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void downloadError(String error)
	{
		// All cleanup happens in onDestroy, which follows the stop.
		this.stopSelf();
	}

	@Override
	public void setProgressMessage(String message)
	{
	}

	@Override
	public void downloadFinished(String info)
	{
		this.stopSelf();
	}

	@Override
	public void downloadCancelled()
	{
	}

	@Override
	public void requestInfo()
	{
	}
}
