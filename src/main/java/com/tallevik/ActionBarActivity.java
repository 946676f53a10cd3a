/*
 * Activity base that gets an ActionBarHelper at construction and, after creation, keeps it only if
 * isAvailable is true; in that case it also creates a connection monitor. The monitor is started
 * in onResume and stopped in onPause, and updateActionBarStatus sets the status icon to default or
 * connected according to the monitor's isConnected. Without a helper, title updates and status
 * changes do nothing, and menu selection returns false.
 */
package com.tallevik;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.cyrovik.antivirus.lib.Drawables;
import com.cyrovik.antivirus.lib.activities.ConnectionMonitor;

public abstract class ActionBarActivity extends Activity {

	ActionBarHelper mActionBarHelper;
	private ConnectionMonitor mConnect;


	public ActionBarActivity() {
		// Created before onCreate, and the later null checks allow createInstance to return null.
		mActionBarHelper = ActionBarHelper.createInstance(this);
		mConnect = null;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Dropping an unavailable helper makes every later check skip action-bar work, and
		// mConnect then stays null, so no monitor ever runs.
		if ( mActionBarHelper != null ) {
			if ( mActionBarHelper.isAvailable() ) {
				mActionBarHelper.setupActionBar(false);
				mConnect = new ActionBarActivityMonitor( this, this );
			} else 
				mActionBarHelper = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume resets the icon to default; only updateActionBarStatus switches it to
		// connected.
		if ( mActionBarHelper != null )
			mActionBarHelper.setStatusIcon(Drawables.status_default);
		if ( mConnect != null )
			mConnect.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if ( mConnect != null )
			mConnect.stop();
	}

	/**
	 * These let subclasses start or stop the monitor outside the resume and pause calls; without a
	 * monitor they do nothing.
	 */
	protected void startMonitor() {
		if ( mConnect != null )
			mConnect.start();
	}

	protected void stopMonitor() {
		if ( mConnect != null )
			mConnect.stop();
	}


	public void updateActionBarStatus() {
		if ( mConnect == null || mActionBarHelper == null )
			return;
		int state = Drawables.status_default;
		if ( mConnect.isConnected() ) 
			state = Drawables.status_connected;
		mActionBarHelper.setStatusIcon(state);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if ( mActionBarHelper != null )
			mActionBarHelper.updateTitle();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Without a helper no item is handled, and returning false lets the platform's own
		// handling continue.
		return mActionBarHelper != null && mActionBarHelper.onOptionsItemSelected(item);
	}		

}
