package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Trampoline that always finishes immediately.
 */
public class EmptyActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean startCyroVik = true;
		if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("OnlyIfCyroVikStarted"))
			startCyroVik = false;

		// Launches the main activity only if this is the task root and "OnlyIfCyroVikStarted" is not
		// true.
		if (startCyroVik && isTaskRoot())
			try {
				// The class is resolved by name at runtime. Failure is only logged.
				startActivity(new Intent(this, Class.forName("com.cyrovik.activities.CyroVikAntivirus")));
			} catch (Exception e) {
				Log.i("AcmeAV", "EmptyActivity " + e.toString());
			}

		finish();
	}
}
