/*
 * Forwards every connection change to the held list screen, first refreshing its action bar status
 * and then calling onStatusChanged for the screen itself.
 */
package com.tallevik;

import android.content.Context;

import com.cyrovik.antivirus.lib.activities.ConnectionMonitor;

/**
 * Connection monitor of ActionBarListActivity: each change updates the screen's status.
 */
class ActionBarListMonitor extends ConnectionMonitor {

	private final ActionBarListActivity activity;

	ActionBarListMonitor(Context context, ActionBarListActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onConnectionChanged() {
		activity.updateActionBarStatus();
		activity.onStatusChanged();
	}
}
