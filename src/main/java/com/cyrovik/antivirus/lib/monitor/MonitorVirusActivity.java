/*
 * Virus list screen for threats found by the monitor. It titles itself with the monitor name and
 * cancels the NotificationIds.NOTIFICATION_ID notification on every resume. After each list reload
 * it writes the QuarantineManager count into quarantine_text.
 */
package com.cyrovik.antivirus.lib.monitor;

import android.os.Bundle;
import android.widget.TextView;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.activities.scaner.VirusListActivityBase;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;
import com.cyrovik.antivirus.lib.util.notification.NotificationAccessor;

import unnamed.NotificationIds;

public class MonitorVirusActivity extends VirusListActivityBase {
    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        setTitle(String.format(getString(R.string.virus_list_title),getString(R.string.monitor_name)));
    }
	@Override
	protected void onResume() {
		// The notification is cancelled on every resume, so opening the list clears the alert that
		// led to it.
		NotificationAccessor.getInstance().cancel(this,NotificationIds.NOTIFICATION_ID);	
		super.onResume();
	}
	@Override
	protected final void reloadList() {
		// The base reload runs first, then the count label is rewritten each time.
		super.reloadList();
    	((TextView)findViewById(R.id.quarantine_text)).setText
    		(String.format(this.getString(R.string.quarantine_count),
    				QuarantineManager.getInstance().getCount()));
	}
}
