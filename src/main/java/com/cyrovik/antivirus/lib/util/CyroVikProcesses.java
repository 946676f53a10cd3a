package com.cyrovik.antivirus.lib.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatter;

/**
 * Помощник для составления списка процессов.
 */
public class CyroVikProcesses {

    /**
     * Список всех возможных процессов Dr.Web.
     */
    public enum CyroVikProcess {
        /**
         * Главный процесс.
         */
        MAIN_PROCCESS,
        /**
         * Процесс монитора.
         */
        MONITOR_PROCESS,
        /**
         * Процесс accessibility service.
         */
        ACCESSIBILITY_PROCESS,
        /**
         * Процесс Yandex.Metrica.
         */
        YANDEX_METRICA_PROCESS
    }

    /**
     * Возвращает список PID всех процессов CyroVik, работающих в данный момент.
     */
    public static int[] getProcessIds() {
        final Context context = MyContext.getContext();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Если менеджер процессов не удалось получить, то сообщаем, что наш процесс один.
        if (activityManager == null) {
            // Without an ActivityManager the result is only the calling process, so it is never
            // empty in this case.
            return new int[]{android.os.Process.myPid()};
        }
        final List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        final List<Integer> accumulator = new ArrayList<>();
        for (int i = 0; i < processInfoList.size(); ++i) {
            // The match is a case-insensitive prefix on the package name. It therefore picks up
            // the main process and every process whose name starts with the package name. No match
            // gives an empty array.
            final ActivityManager.RunningAppProcessInfo processInfo = processInfoList.get(i);
            // Вычисляем, в имени процесса содержится наш пакет и добавляем в аккумулятор.
            if (processInfo.processName.toLowerCase().startsWith(context.getPackageName().toLowerCase())) {
                accumulator.add(processInfo.pid);
            }
        }

        // Копируем результаты из List в int[].
        final int[] processIds = new int[accumulator.size()];
        for (int i = 0; i < processIds.length; ++i) {
            processIds[i] = accumulator.get(i);
        }

        return processIds;
    }

    /**
     * Возвращает {@code true}, если процесс монитора запущен.
     */
    public static boolean isMonitorRunning() {
        final Context context = MyContext.getContext();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Если менеджер процессов не удалось получить, то сообщаем, что монитор не запущен.
        if (activityManager == null) {
            return false;
        }
        final List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        // The prefix match ignores case and also accepts any name that continues past ":monitor",
        // such as "<package>:monitorX".
        for (int i = 0; i < processInfoList.size(); ++i) {
            final ActivityManager.RunningAppProcessInfo processInfo = processInfoList.get(i);
            // Вычисляем, в имени процесса содержится пакет монитора и возвращаем результат.
            if (processInfo.processName.toLowerCase().startsWith((context.getPackageName() + ":monitor").toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Возвращает текущий процесс CyroVik.
     */
    public static CyroVikProcess getCurrentProcess() {
        final String processName = DateFormatter.getProcessName(MyContext.getContext());

        // These suffix checks are case-sensitive, unlike the prefix checks above. Any name without
        // one of these suffixes is reported as the main process.
        if (processName.endsWith(":monitor")) {
            return CyroVikProcess.MONITOR_PROCESS;
        } else if (processName.endsWith(":assesi")) {
            return CyroVikProcess.ACCESSIBILITY_PROCESS;
        } else if (processName.endsWith(":Metrica")) {
            return CyroVikProcess.YANDEX_METRICA_PROCESS;
        } else {
            return CyroVikProcess.MAIN_PROCCESS;
        }
    }
}
