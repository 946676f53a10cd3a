/*
 * Application subclass whose onCreate only calls through to the platform.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Application;

public class CyroVikApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
