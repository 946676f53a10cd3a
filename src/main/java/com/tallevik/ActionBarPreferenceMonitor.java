/*
 * Forwards every connection change reported by ConnectionMonitor to the held preference screen,
 * which refreshes its action bar status; the monitor keeps the screen for its whole life.
 */
package com.tallevik;

import android.content.Context;

import com.cyrovik.antivirus.lib.activities.ConnectionMonitor;

/**
 * Connection monitor of ActionBarPreferenceActivity: each change updates the screen's status.
 */
class ActionBarPreferenceMonitor extends ConnectionMonitor {

	private final ActionBarPreferenceActivity activity;

	ActionBarPreferenceMonitor(Context context, ActionBarPreferenceActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onConnectionChanged() {
		activity.updateActionBarStatus();
	}
}
