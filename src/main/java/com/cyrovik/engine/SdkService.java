/*
 * Starts a scan service as root and connects to it over a named local socket. asRoot builds an
 * app_process command that runs a runner class from the app's own APK and passes it the APK path,
 * the native library directory and the socket name. It hands the command to the caller's
 * SuCallback, and only if that returns 0 does it open the socket and wrap it as a ScanEngine.
 */
package com.cyrovik.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import unnamed.LocalEndpoint;
import unnamed.ScanEngine;
import unnamed.Shell;
import unnamed.SocketTransport;

/**
 * Класс для получения SDK-сервисов.
 *
 */
public class SdkService {
    public static ScanEngine asRoot(final Context context, SuCallback callback) {
        final ApplicationInfo app = context.getApplicationInfo();
        final String sourceDir = app.sourceDir;
        final String libDir = app.nativeLibraryDir;

        final String socketName = "endpoint";

        Log.d(SdkService.class.getSimpleName(), "Starting service...");

        // A trailing "&" is added only when Shell.needsBackground() is true; otherwise the last
        // format argument is empty.
        String cmd = String.format(
                "app_process -Djava.class.path=%s /system/bin com.cyrovik.service.SocketServiceRunner %s %s %s %s",
                sourceDir, sourceDir, libDir, socketName, Shell.needsBackground() ? "&" : "");
        int ret = callback.runAsRoot(cmd);
        // Any nonzero exit code counts as a failed launch, so no connection is attempted.
        if (ret != 0) {
            throw new RuntimeException("Unable to launch service!");
        }

        Log.d(SdkService.class.getSimpleName(), "Establishing service connection...");

        return establishSdkServiceConnectionViaSocket(socketName);
    }

    private static ScanEngine establishSdkServiceConnectionViaSocket(
            String socketName) {
        Log.d(SdkService.class.getSimpleName(), "Creating binder...");
        // Any exception while opening or wrapping the socket is rethrown unchecked with its cause,
        // so callers get a RuntimeException in both failure paths.
        try {
            final LocalEndpoint endpoint = new LocalEndpoint(socketName);
            return ScanEngine.Factory.wrap(new SocketTransport(endpoint.openSocket()));
        } catch (Exception ex) {
            throw new RuntimeException("Unable to create binder!", ex);
        }
    }
}
