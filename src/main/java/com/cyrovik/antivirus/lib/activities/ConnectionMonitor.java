/*
 * Subclasses react in onConnectionChanged and read the state through isConnected; start and stop
 * bracket the registration of one receiver for connectivity broadcasts.
 */
package com.cyrovik.antivirus.lib.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cyrovik.antivirus.lib.util.NetUtils;

/**
 * Watches the network connection between start() and stop() and reports each change.
 */
public abstract class ConnectionMonitor {

	private final Context context;
	/**
	 * Guards both calls, so a repeated start or stop does nothing; unregistering a receiver that
	 * is not registered would throw.
	 */
	private boolean started;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onConnectionChanged();
		}
	};

	protected ConnectionMonitor(Context context) {
		this.context = context;
	}

	/**
	 * Called on the main thread when the connection changes, and once on start.
	 */
	protected abstract void onConnectionChanged();

	public void start() {
		if (!started) {
			started = true;
			context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			// Gives the subclass the state at start without waiting for a change.
			onConnectionChanged();
		}
	}

	public void stop() {
		if (started) {
			started = false;
			context.unregisterReceiver(receiver);
		}
	}

	public boolean isConnected() {
		// Asks NetUtils each time; nothing here caches the state.
		return NetUtils.isConnected();
	}
}
