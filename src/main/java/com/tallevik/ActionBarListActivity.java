/*
 * List-activity base with the same helper and monitor wiring as ActionBarActivity, plus a
 * persistent mode. After enableMonitor, the monitor is not stopped in onPause but only in
 * onDestroy, and the icon is no longer reset on resume. enableMonitor must run before onPostCreate
 * for setupActionBar to receive the flag.
 */
package com.tallevik;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.MenuItem;

import com.cyrovik.antivirus.lib.Drawables;
import com.cyrovik.antivirus.lib.activities.ConnectionMonitor;

public abstract class ActionBarListActivity extends ListActivity {

	ActionBarHelper actionBarHelper;
	public ConnectionMonitor connectionMonitor;
	// when set, the monitor keeps running until the activity is destroyed
	boolean monitorEnabled;


	public ActionBarListActivity() {
		actionBarHelper = ActionBarHelper.createInstance(this);
		connectionMonitor = null;
		monitorEnabled = false;

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if ( actionBarHelper != null ) {
			if ( actionBarHelper.isAvailable() ) {
				actionBarHelper.setupActionBar(monitorEnabled);
				connectionMonitor = new ActionBarListMonitor( this, this );
			} else 
				actionBarHelper = null;
		}
	}

	/**
	 * Empty hook that a subclass may override.
	 */
	protected void onStatusChanged() {}

	protected final void enableMonitor() {
		monitorEnabled = true;
		// A fallback monitor is made only when createInstance returned null, or when enableMonitor
		// runs after onPostCreate has dropped an unavailable helper. If it is called before
		// onPostCreate and the helper later proves unavailable, there is no monitor at all.
		if ( actionBarHelper == null && connectionMonitor == null )
			connectionMonitor = new ActionBarListFallbackMonitor( this, this );
	}

	@Override
	protected void onResume() {
		super.onResume();
		// In persistent mode the icon is not reset on resume, so the last connected state stays
		// visible.
		if ( actionBarHelper != null && ! monitorEnabled ) 
			actionBarHelper.setStatusIcon(Drawables.status_default);
		if ( connectionMonitor != null )
			connectionMonitor.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// In persistent mode the monitor is not stopped here, so it keeps running while the
		// activity is paused.
		if ( ! monitorEnabled && connectionMonitor != null )
			connectionMonitor.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The monitor is stopped here only in persistent mode; otherwise onPause has already
		// stopped it.
		if ( monitorEnabled && connectionMonitor != null )
			connectionMonitor.stop();
	}

	protected final void startMonitor() {
		if ( connectionMonitor != null )
			connectionMonitor.start();
	}

	protected final void stopMonitor() {
		if ( connectionMonitor != null )
			connectionMonitor.stop();
	}


	public final void updateActionBarStatus() {
		if ( actionBarHelper != null ) {
			int state = Drawables.status_default;
			// Unlike ActionBarActivity, this still sets the default icon when there is no monitor.
			if ( connectionMonitor != null && connectionMonitor.isConnected() ) 
				state = Drawables.status_connected;
			actionBarHelper.setStatusIcon(state);
		}

	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if ( actionBarHelper != null )
			actionBarHelper.updateTitle();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return actionBarHelper != null && actionBarHelper.onOptionsItemSelected(item);
	}		

}
