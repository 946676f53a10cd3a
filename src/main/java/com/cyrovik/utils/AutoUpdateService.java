/*
 * On creation, initializes the shared context, then starts an update at once if the connection is
 * usable or hands over to the inherited connection wait. startUpdate first discards any running
 * download, then either shows the update notification and starts a new UpdateDownloadManager, or,
 * with automatic updates disabled in settings, cancels the service alarm and stops. When the
 * download reports completion, the completion handler is told before the service stops.
 */
package com.cyrovik.utils;

import android.content.Context;
import android.util.Log;

import com.cyrovik.antivirus.lib.download.UpdateDownloadManager;
import com.cyrovik.antivirus.lib.util.AutoUpdateServiceBase;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.antivirus.lib.util.NetUtils;
import com.cyrovik.antivirus.lib.util.notification.NotificationAccessor;

import org.apache.http.client.methods.HttpGet;

import unnamed.AppSettings;

public class AutoUpdateService extends AutoUpdateServiceBase
{
    @Override
    public void onCreate()
    {
        Log.i("CyroVik", "AutoUpdateService: onCreate");

        MyContext.init(this);

        if (NetUtils.isConnectionUsable())
        {
            startUpdate();
        }
        else
        {
            connectionWaitingStart();
        }
    }

    @Override
    protected void startUpdate()
    {
        // Any earlier manager is cancelled and dropped so that a repeated startUpdate never leaves
        // two downloads running.
        if (mDownloadManager != null)
        {
            mDownloadManager.cancel();
            mDownloadManager = null;
        }

        if (AppSettings.getInstance().isAutomaticUpdate())
        {
            NotificationAccessor.getInstance().showNotification(this, NOTIFICATION_UPDATE_ID);
            // The inherited field is not declared as UpdateDownloadManager, hence the cast needed
            // to call start.
            mDownloadManager = new UpdateDownloadManager(this, getApplicationContext());
            ((UpdateDownloadManager) mDownloadManager).start();
        }
        else
        {
            Log.i("CyroVik", "AutoUpdateService: stopped. IsAutomaticUpdate disabled ");

            // Both the repeating alarm and the current run are stopped, so the service is not
            // scheduled again until the alarm is set elsewhere.
            stopAutoUpdateServiceAlarm(this, AutoUpdateService.class);
            stopSelf();
        }
    }

    /**
     * Leaves the request unchanged.
     */
    public static void setUpdateStatisticHeader(Context context, HttpGet request)
    {
    }

    @Override
    public void downloadFinished(String info)
    {
        // The handler runs before stopSelf, while the service is still alive.
        UpdateCompletionHandler.getInstance().onUpdateFinished();
        stopSelf();
    }
}
