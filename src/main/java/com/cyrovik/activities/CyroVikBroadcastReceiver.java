/*
 * Handles device start-up, app update and its own restart broadcasts. For each one it clears the
 * cache directory, zeroes the saved monitor, scan and license flags, and resets app state. If the
 * monitor switch is on, it sets an alarm that starts MonitorService five seconds later, and if
 * automatic updates are on, it schedules updates. Restart broadcasts first pass through a counter
 * kept in AppSettings, which holds back repeated restarts that come less than ten minutes apart.
 */
package com.cyrovik.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyrovik.antivirus.lib.monitor.MonitorService;
import com.cyrovik.antivirus.lib.util.MyContext;

import core.AppSettings;
import core.AppState;
import core.BaseBroadcastReceiver;
import core.CacheCleaner;
import core.StateStorage;
import unnamed.AppLog;
import unnamed.ScheduleHelper;

/**
 * Reacts to boot, quick-boot, package-replaced and its own "cyrovik.restart" broadcast by zeroing
 * saved state and rescheduling the monitor and updates.
 */
public class CyroVikBroadcastReceiver extends BaseBroadcastReceiver
{	
	@Override
	protected final void handleReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
		// Every other action is ignored; "cyrovik.restart" is the alarm this receiver schedules for
		// itself below.
		if(action.equals(Intent.ACTION_BOOT_COMPLETED) ||
		   action.equals("android.intent.action.QUICKBOOT_POWERON") ||
		   action.equals("cyrovik.restart") ||
		   action.equals("com.htc.intent.action.QUICKBOOT_POWERON") ||
		   action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)
		)
		{	
			AppLog.log(intent.toString());		
			if(context != null)
				CacheCleaner.clean(context.getCacheDir());
			
			// Сброс всех сохранённых состояний
			StateStorage.load();
			StateStorage.putInt("IsMonitorStarted", 0);
			StateStorage.putInt("IsScanning", 0);
			StateStorage.putInt("LicenseState", 0);
			AppState.reset();
			
			if (AppSettings.getPreferences(MyContext.getContext()).getBoolean("SwitchMonitor", true))
			{	
				String extraParameterName = "StartFromCyroVik";

				// Рестарт после рестарта
				if(action.equals("cyrovik.restart"))
				{		
					extraParameterName = "StartFromAlarm";
					AppLog.log("CyroVik_361");
					
					// LastRestart is overwritten before the comparison, so the ten-minute window
					// runs from the previous restart broadcast, not from the first one in a burst.
					final long lastRestart = AppSettings.getLastRestart();
					final long currentTime = System.currentTimeMillis();

					AppSettings.getInstance().editor.putLong("LastRestart", currentTime).commit();
					
					// с момента последнего рестарта прошло больше 10 минут - сбросим счетчики
					if(currentTime - lastRestart >= 60000 * 10)
						AppSettings.getInstance().editor.putInt("RestartCount", 0).commit();
					else
					{							
						final int count = AppSettings.getRestartCount();
						// Trace for restarts less than ten minutes apart: counts 0 and 1 just
						// increment and start the monitor. Count 2 re-sends the restart after 1 s
						// without starting it, and 3 increments and starts. Count 4 re-sends after
						// 30 s, and 5 increments and starts. Counts of 6 and above return with the
						// count unchanged, so only a gap of ten minutes or more resets it.
						if (count >= 2)
						{
							if (count == 4|| count == 2)
							{								
								final Intent restartIntent = new Intent("cyrovik.restart");
								restartIntent.setClass(context, CyroVikBroadcastReceiver.class);	
								
								// Request code 0 with FLAG_UPDATE_CURRENT always yields the same
								// PendingIntent, so setting the alarm again replaces any pending
								// restart instead of adding a second one.
								final PendingIntent pendingRestartIntent = PendingIntent.getBroadcast(context, 0, restartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
								alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime + (count == 2 ? 1 * 1000 : 1 * 30000), pendingRestartIntent);	
								
								AppSettings.getInstance().editor.putInt("RestartCount", count + 1).commit();

								return;
							}
							else if (count > 5)
							{	
								AppLog.log("CyroVik_362");
								return;
							}
						}
						AppSettings.getInstance().editor.putInt("RestartCount", count + 1).commit();						
					}	
				}					
											
				// The extra is StartFromAlarm for "cyrovik.restart" and StartFromCyroVik for every
				// other action.
				Intent startMonitorIntent = new Intent(context, MonitorService.class);	
				startMonitorIntent.putExtra(extraParameterName, true);	
				
				// Extras play no part in PendingIntent matching, so a later call replaces the
				// earlier start alarm and its extra instead of queuing a second start.
				PendingIntent monitorIntent = PendingIntent.getService(context, 0, startMonitorIntent, PendingIntent.FLAG_UPDATE_CURRENT);				
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);					
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1 * 5000, monitorIntent);
			}
			
			if (AppSettings.getPreferences(MyContext.getContext()).getBoolean("AutomaticUpdate", true))
				ScheduleHelper.schedule(context);	
			
			if(action.equals(Intent.ACTION_MY_PACKAGE_REPLACED))
				CacheCleaner.clean(true);
		}
	}
}
