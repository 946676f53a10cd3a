/*
 * Forwards every connection change from ConnectionMonitor to onStatusChanged of the held list
 * screen; unlike ActionBarListMonitor, it leaves the action bar status alone.
 */
package com.tallevik;

import android.content.Context;

import com.cyrovik.antivirus.lib.activities.ConnectionMonitor;

/**
 * Connection monitor of ActionBarListActivity: each change updates the screen's status.
 */
class ActionBarListFallbackMonitor extends ConnectionMonitor {

	private final ActionBarListActivity activity;

	ActionBarListFallbackMonitor(Context context, ActionBarListActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onConnectionChanged() {
		activity.onStatusChanged();
	}
}
