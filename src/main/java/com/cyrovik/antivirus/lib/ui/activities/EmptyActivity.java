package com.cyrovik.antivirus.lib.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrovik.ICyroVikLibApplication;

import unnamed.Logger;

/**
 * Has no UI and always finishes in onCreate.
 */
public class EmptyActivity extends Activity
{
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// As the root of a task, open the main screen unless the caller
		// restricted the launch to an already started app
		final boolean onlyIfStarted = getIntent().getExtras() != null &&
			getIntent().getExtras().getBoolean("OnlyIfCyroVikStarted");
		// It opens the main screen only as a task root, and only when "OnlyIfCyroVikStarted" is
		// absent or false.
		if (isTaskRoot() && !onlyIfStarted) {
			try {
				final ICyroVikLibApplication application = (ICyroVikLibApplication) getApplication();
				final Intent mainIntent = application.getMainIntent();
				// Marks the main intent so its receiver can tell it came from an empty root task.
				mainIntent.putExtra("EmptyRootTask", true);
				startActivity(mainIntent);
			} catch (final Exception ex) {
				Logger.log("App_6 " + ex.toString());
			}
		}
		finish();
	}
}
