/*
 * Tab-activity base that adds the action-bar helper and connection monitor to CyroVikTabActvity.
 * super.onPostCreate runs first, so on platforms before API 11 the tabs are restyled before
 * setupActionBar. As in the preference base, availability is not checked: a non-null helper always
 * gets setup and a monitor, which is started in onResume and stopped in onPause.
 */
package com.tallevik;

import android.os.Bundle;
import android.view.MenuItem;

import com.cyrovik.antivirus.lib.Drawables;
import com.cyrovik.antivirus.lib.activities.CyroVikTabActvity;
import com.cyrovik.antivirus.lib.activities.ConnectionMonitor;

public abstract class ActionBarTabActivity extends CyroVikTabActvity {

	final ActionBarHelper actionBarHelper;
	private ConnectionMonitor connectionMonitor;


	public ActionBarTabActivity() {
		actionBarHelper = ActionBarHelper.createInstance(this);
		connectionMonitor = null;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if ( actionBarHelper != null ) {
			// This runs after the parent's tab restyling, and the helper field is final, so it
			// stays set for the life of the activity.
			actionBarHelper.setupActionBar(false);
			connectionMonitor = new ActionBarTabMonitor( this, this );
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume resets the icon to default; only updateActionBarStatus switches it to
		// connected.
		if ( actionBarHelper != null )
			actionBarHelper.setStatusIcon(Drawables.status_default);
		if ( connectionMonitor != null )
			connectionMonitor.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if ( connectionMonitor != null )
			connectionMonitor.stop();
	}


	/**
	 * Returns early before onPostCreate, while the monitor is still null.
	 */
	public final void updateActionBarStatus() {
		if ( connectionMonitor == null || actionBarHelper == null )
			return;
		int state = Drawables.status_default;
		if ( connectionMonitor.isConnected() ) 
			state = Drawables.status_connected;
		actionBarHelper.setStatusIcon(state);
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
