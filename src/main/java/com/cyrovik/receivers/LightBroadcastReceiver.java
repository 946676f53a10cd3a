/*
 * Handles boot, package-replaced, quick-boot power-on and the app's own restart broadcasts. For
 * each of these it initializes the app, may start it, reschedules, switches the traffic monitor
 * and refreshes shortcuts. Restart broadcasts go through a counter kept in settings along with the
 * last restart time. That counter delays or stops starts when restarts come close together, and
 * the delayed restarts it sets come back to this same receiver.
 */
package com.cyrovik.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import unnamed.AppComponents;
import unnamed.AppLog;
import unnamed.BaseBroadcastReceiver;
import unnamed.PendingIntentHelper;
import unnamed.ScheduleHelper;
import unnamed.StartupInitializer;

/**
 * Broadcast-receiver легкой версии
 */
public class LightBroadcastReceiver extends BaseBroadcastReceiver {

    @Override
    public void handleReceive(Context context, Intent intent) {

        final String _strAction = intent.getAction();

        // Any other action is ignored entirely; the vendor quick-boot actions are matched as plain
        // strings.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(_strAction)
                || Intent.ACTION_BOOT_COMPLETED.equals(_strAction)
                || "android.intent.action.QUICKBOOT_POWERON".equals(_strAction)
                || "com.htc.intent.action.QUICKBOOT_POWERON".equals(_strAction)
                || "com.cyrovik.restart".equals(_strAction)
                ) {

            AppLog.log(intent.toString());

            // Runs for every accepted action, before any of the settings checks below.
            StartupInitializer.initialize(context);

            if (AppComponents.get().getSettings().isAutoStartEnabled()) {
                String sAction;

                if ("com.cyrovik.restart".equals(_strAction)) {
                    AppLog.log("ExampleAv_361");
                    final long lastTimeMillis = AppComponents.get().getSettings().getLastRestartTime();
                    final long nowTimeMillis = System.currentTimeMillis();
                    // The time is saved before the check, so the 10-minute window is measured from
                    // the previous restart broadcast, not from the first one in a series.
                    AppComponents.get().getSettings().setLastRestartTime(nowTimeMillis);

                    // Если с момента последнего рестарта прошло не меньше 10 минут,
                    // счетчик рестартов сбрасывается
                    if (nowTimeMillis - lastTimeMillis >= 600000) {
                        AppComponents.get().getSettings().setRestartCount(0);

                    } else {
                        // Рестарты идут часто - считаем их
                        final int nRestartCount = AppComponents.get().getSettings().getRestartCount();
                        // Example inside the window: counts 0 and 1 start at once; at 2 the start
                        // is put off by 1 s and the count becomes 3; 3 starts and becomes 4; at 4
                        // it is put off by 30 s and becomes 5; 5 starts and becomes 6; from 6 on
                        // nothing starts and the count stays until a 10-minute gap resets it.
                        if (nRestartCount >= 2) {
                            if (nRestartCount == 2 || nRestartCount == 4) {
                                // Поставим рестарт через 1 или 30 секунд
                                final Intent intentRestart = new Intent("com.cyrovik.restart");
                                intentRestart.setClass(context, LightBroadcastReceiver.class);
                                // The alarm targets this receiver explicitly with the restart
                                // action, so the delayed start passes through this same counting
                                // again.
                                final PendingIntent pintentRestart = PendingIntentHelper.getBroadcast(
                                        context, intentRestart, PendingIntent.FLAG_UPDATE_CURRENT);
                                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                                        .set(AlarmManager.RTC_WAKEUP,
                                                nowTimeMillis + (nRestartCount == 2 ? 1_000 : 30_000),
                                                pintentRestart);
                                AppComponents.get().getSettings().setRestartCount(nRestartCount + 1);
                                // Returning here also skips the schedule, traffic monitor and
                                // shortcut steps below for this broadcast.
                                return;

                            } else if (nRestartCount > 5) {
                                // После более чем 5 рестартов подряд запуск не выполняется
                                AppLog.log("ExampleAv_362");
                                return;
                            }
                        }
                        // Reached for counts 0, 1, 3 and 5, which start normally.
                        AppComponents.get().getSettings().setRestartCount(nRestartCount + 1);
                    }
                    sAction = "StartFromAlarm";
                } else {
                    sAction = "StartFromCyroVik";
                }
                startFrom(context, sAction);
            }

            if (AppComponents.get().getSettings().isScheduleEnabled()) {
                ScheduleHelper.schedule(context);
            }

            // The monitor runs only when traffic is enabled in config and status is not
            // restricted; every other case stops it.
            if (AppComponents.getConfig().getTrafficConfig().isEnabled()) {
                if (!AppComponents.get().getStatus().isRestricted()) {
                    AppComponents.get().getTrafficMonitor().start();

                } else {
                    AppComponents.get().getTrafficMonitor().stop();
                }
            } else {
                AppComponents.get().getTrafficMonitor().stop();
            }

            AppComponents.get().getShortcuts().refresh();
        }
    }
}
