/*
 * Preference-activity base with the same action-bar and monitor wiring, except that onPostCreate
 * does not check isAvailable. Whenever createInstance returned a helper, setupActionBar runs and a
 * monitor is created. The monitor runs between onResume and onPause, and updateActionBarStatus
 * picks the default or connected icon from it.
 */
package com.tallevik;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.cyrovik.antivirus.lib.Drawables;
import com.cyrovik.antivirus.lib.activities.ConnectionMonitor;

public abstract class ActionBarPreferenceActivity extends PreferenceActivity {

	final ActionBarHelper actionBarHelper;
	private ConnectionMonitor connectionMonitor;


	public ActionBarPreferenceActivity() {
		actionBarHelper = ActionBarHelper.createInstance(this);
		connectionMonitor = null;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Only a null helper skips this step, so the helper and the monitor are either both
		// present or both null after creation.
		if ( actionBarHelper != null ) {
			actionBarHelper.setupActionBar(false);
			connectionMonitor = new ActionBarPreferenceMonitor( this, this );
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The icon goes back to default on each resume, and the monitor starts afterwards.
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
	 * Returns without effect until onPostCreate has created the monitor.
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
		// The helper gets first claim on every menu item; with no helper, false is returned.
		return actionBarHelper != null && actionBarHelper.onOptionsItemSelected(item);
	}		

}
