/*
 * Forwards every connection change reported by ConnectionMonitor to the held tab screen, so it
 * refreshes its action bar status.
 */
package com.tallevik;

import android.content.Context;

import com.cyrovik.antivirus.lib.activities.ConnectionMonitor;

/**
 * Connection monitor of ActionBarTabActivity: each change updates the screen's status.
 */
class ActionBarTabMonitor extends ConnectionMonitor {

	private final ActionBarTabActivity activity;

	ActionBarTabMonitor(Context context, ActionBarTabActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onConnectionChanged() {
		activity.updateActionBarStatus();
	}
}
