/*
 * Binds to the monitor service only while it runs, without creating it. Once connected, it
 * registers a callback that copies the service's status into the active flag and calls the
 * overridable onStateChanged hook. refresh must be called once to bind; the connection then calls
 * refresh again, and that second call registers the callback. A disconnect clears the service and
 * marks the monitor inactive. Settings and the monitor runner are reached through AppComponents.
 */
package com.cyrovik.antivirus.lib.monitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import unnamed.AppComponents;
import unnamed.DateFormatter;

/**
 * The screens' link to the monitor service: it binds the running service, follows its state
 * through the callback and switches the monitor.
 */
public class MonitorController {

    private final Context context;
    /**
     * Set on connect and null before connecting or after a disconnect; every remote call below
     * checks it first.
     */
    private IMonitorService service;
    private boolean active;
    /**
     * True once bindService has returned true; nothing in this class resets it, so refresh never
     * binds twice.
     */
    private boolean bound;

    private final IMonitorServiceCallback.Stub callback = new IMonitorServiceCallback.Stub() {
        @Override
        public void onStatusChanged(boolean status) {
            setActive(status);
            onStateChanged(context);
        }

        @Override
        public void onAlertChanged(boolean alert) {
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IMonitorService.Stub.asInterface(binder);
            // bound is already true here, so refresh takes its second branch and registers the
            // callback right after the connection.
            refresh();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            setActive(false);
            onStateChanged(context);
        }
    };

    public MonitorController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called when the monitor's state has changed.
     */
    public void onStateChanged(Context context) {
    }

    /**
     * Binds the service while it runs (without starting it), or asks the bound service for its
     * state.
     */
    public void refresh() {
        if (!bound) {
            // Flag 0 leaves out BIND_AUTO_CREATE, so binding never starts the service itself. The
            // intent uses the interface name as its action and is limited to this app's package.
            bound = context.bindService(new Intent(IMonitorService.class.getName()).setPackage(context.getPackageName()),
                    connection, 0);
        } else if (service != null) {
            try {
                // Each later refresh registers the same callback object again, which is how a
                // screen asks for the current state.
                service.registerCallback(callback);
            } catch (RemoteException e) {
                DateFormatter.logException(e);
            }
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isRunning() {
        // active can also be set by callers through setActive, so a live binding is required as
        // well.
        return service != null && active;
    }

    /**
     * Stops the monitor and its service, which then no longer starts by itself.
     */
    public void stop() {
        // Auto-start is turned off first, so it stays off even if the remote call below fails.
        setAutoStart(false);
        if (service != null) {
            try {
                service.setMonitorEnabled(false);
            } catch (RemoteException e) {
                DateFormatter.logException(e);
            }
        }
        // The runner is stopped whether or not the service was bound.
        AppComponents.getInstance().getMonitorRunner().stop();
    }

    public void setAutoStart(boolean enabled) {
        AppComponents.getInstance().getSettings().setAutoStart(enabled);
    }

    /**
     * Turns the check of the system area on or off; a running monitor starts again with it.
     */
    public void setSysEnabled(boolean enabled) {
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value when the monitor is reset below.
        AppComponents.getInstance().getSettings().getPreferences().edit().putBoolean("SpiderSys", enabled).apply();
        if (service != null) {
            service.resetMonitor();
        }
    }

    /**
     * The monitor may check apps while a valid licence is stored.
     */
    public boolean isLicenseAvailable() {
        return AppComponents.getLicenseModule().getLicenseManager().isLicenseValid();
    }
}
