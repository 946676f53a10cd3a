/*
 * Wraps one activity and fetches its action bar afresh on each call; every method does nothing
 * when the theme gives no action bar, which callers can test with isAvailable.
 */
package com.tallevik;

import android.app.ActionBar;
import android.app.Activity;
import android.view.MenuItem;

import com.cyrovik.antivirus.lib.activities.CyroVikAntivirusBase;

/**
 * Sets up the platform action bar of the older screens: title, home button and a status icon.
 */
public class ActionBarHelper {

	private final Activity activity;

	private ActionBarHelper(Activity activity) {
		this.activity = activity;
	}

	public static ActionBarHelper createInstance(Activity activity) {
		return new ActionBarHelper(activity);
	}

	public boolean isAvailable() {
		return activity.getActionBar() != null;
	}

	/**
	 * Shows the title and, on every screen but the main one, which has none above it, the up
	 * button; with showStatus the status icon stands as the logo.
	 */
	public void setupActionBar(boolean showStatus) {
		final ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			// The main screen is recognized by type: any CyroVikAntivirusBase activity gets no up
			// arrow.
			actionBar.setDisplayHomeAsUpEnabled(!(activity instanceof CyroVikAntivirusBase));
			// Showing home also shows the icon, which setStatusIcon replaces.
			actionBar.setDisplayShowHomeEnabled(showStatus);
		}
	}

	public void setStatusIcon(int drawableId) {
		final ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setIcon(drawableId);
		}
	}

	public void updateTitle() {
		final ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(activity.getTitle());
		}
	}

	/**
	 * The home button closes the screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up only finishes the screen rather than starting a parent, returning to whatever
			// screen was below.
			activity.finish();
			return true;
		}
		// false lets the activity's other handling take the item.
		return false;
	}
}
