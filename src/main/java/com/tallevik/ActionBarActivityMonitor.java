/*
 * Subclasses ConnectionMonitor so that every connection change it reports makes the held
 * ActionBarActivity refresh its action bar status.
 */
package com.tallevik;

import android.content.Context;

import com.cyrovik.antivirus.lib.activities.ConnectionMonitor;

/**
 * Connection monitor of ActionBarActivity: each change updates the screen's status.
 */
class ActionBarActivityMonitor extends ConnectionMonitor {

	private final ActionBarActivity activity;

	ActionBarActivityMonitor(Context context, ActionBarActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onConnectionChanged() {
		// Runs once for each reported change.
		activity.updateActionBarStatus();
	}
}
