/*
 * Sends a file, with the e-mail address, category and quarantine flag from the launching Intent,
 * inside the progress-dialog flow of DownloadBaseActivity. onStart either reports a missing
 * connection at once or shows dialog 1, and startDownload creates a VirusSender with this activity
 * and calls send. Both the success and error overrides dismiss the dialog if it is showing, clear
 * downloadManager and finish, but only success sets RESULT_OK.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cyrovik.antivirus.lib.Layouts;
import com.cyrovik.antivirus.lib.Strings;
import com.cyrovik.antivirus.lib.activities.update.DownloadBaseActivity;

public class VirusSendToCyroVikActivity extends DownloadBaseActivity {

	private String fileName = null;
	private String eMail = null;
	private int category = 0;
	private boolean fromQuarantine = false;

	@Override
	public final void prepareDialogState() {
		// Fills the base class's progressInfo with the sending title and message.
		progressInfo.title = getString(Strings.sending_title);
        progressInfo.message = getString(Strings.sending_message);
	}
	
	@Override
	public final void startDownload() {
		// send uses the values read from the Intent in onCreate, so onCreate must have run first.
		downloadManager = new com.cyrovik.antivirus.lib.util.VirusSender(this, getApplicationContext());
		((com.cyrovik.antivirus.lib.util.VirusSender)downloadManager).send(fileName, eMail, category, fromQuarantine);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.virus_send_activity);
		Intent intent = getIntent();
        fileName = intent.getExtras().getString("FileName");
		eMail = intent.getExtras().getString("eMail");
        category = intent.getExtras().getInt("Category");
        // Same "FromQuarantin" key as the dialog selector; if it is absent, the flag is false.
        fromQuarantine = intent.getExtras().getBoolean("FromQuarantin", false);
	}
    
    @Override
    public void onStart() {
        super.onStart();
        // Checked on every onStart. Without a connection, the error path finishes the activity
        // before any dialog appears.
        if (com.cyrovik.antivirus.lib.util.NetUtils.getConnectionState() == com.cyrovik.antivirus.lib.util.NetUtils.InternetConnectionState.NO_CONNECTION) {
        	downloadError(getString(Strings.no_connection));
        } else {
        	showDialog(1);
        }
    }

	@Override
	public void downloadFinished(String fileName) {
		// The dialog is dismissed only when it exists and is showing, which also covers the
		// no-connection path, where it was never shown.
		if((progressDialog != null) && progressDialog.isShowing()) {
			dismissDialog(1);
		}
		// Dropping the sender reference once it has reported lets the next start create a new one.
		downloadManager = null;
		Toast.makeText(this, Strings.send_success, Toast.LENGTH_SHORT).show();
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void downloadError(String error) {
		if((progressDialog != null) && progressDialog.isShowing()) {
			dismissDialog(1);
		}
		downloadManager = null;
		// There is no setResult here, so the caller gets the default RESULT_CANCELED.
		Toast.makeText(this, getString(Strings.send_error) + ": " + error, Toast.LENGTH_SHORT).show();
		finish();
	}
}
