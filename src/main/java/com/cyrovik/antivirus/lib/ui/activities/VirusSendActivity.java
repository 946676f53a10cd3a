/*
 * Sends a file reported as a threat through the shared download flow. onCreate copies the report
 * details from intent extras, createTask passes them to a VirusSendTask, and each result callback
 * shows a toast before handing off to DownloadActivity. isCancelable reports false.
 */
package com.cyrovik.antivirus.lib.ui.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.cyrovik.antivirus.lib.ui.download.DownloadActivity;
import com.cyrovik.antivirus.lib.ui.download.DownloadDialog;

import unnamed.DownloadResources;
import unnamed.DownloadTask;
import unnamed.VirusSendTask;

public class VirusSendActivity extends DownloadActivity
{
	public String fileName;
	public String email;
	public String virusName;
	public int category = 0;
	/**
	 * The default of 3 holds when extras are absent or lack "From"; only origins 1 and 2 change
	 * behaviour below.
	 */
	public int origin = 3;
	public boolean isSystem = false;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getIntent().getExtras() != null) {
			fileName = getIntent().getExtras().getString("FileName");
			email = getIntent().getExtras().getString("eMail");
			// "Category" falls back to 0 when the key is missing.
			category = getIntent().getExtras().getInt("Category");
			origin = getIntent().getExtras().getInt("From", 3);
			isSystem = getIntent().getExtras().getBoolean("IsSystem", false);
			virusName = getIntent().getExtras().getString("VirusName");
		}
	}

	@Override
	public void onCancel()
	{
		Toast.makeText(this, DownloadResources.CANCELLED_MESSAGE, Toast.LENGTH_SHORT).show();
		super.onCancel();
	}

	@Override
	public DownloadTask createTask() {
		final VirusSendTask task = new VirusSendTask(this);
		task.setDownloadSource(getDownloadSource());
		// The task receives only whether origin equals 1, not the number itself.
		task.setDetails(fileName, email, category, origin == 1, isSystem, virusName);
		return task;
	}

	@Override
	public void onResult(final String result)
	{
		// fileName is formatted into the success message and is null when the intent had no
		// extras.
		Toast.makeText(this, getString(DownloadResources.SUCCESS_MESSAGE, fileName), Toast.LENGTH_SHORT).show();
		super.onResult(result);
	}

	@Override
	public void onFailure(final String result)
	{
		final int messageId;
		// Origin 2 gets a threat-specific error, with a separate message when the virus name
		// starts with "read-only.area"; every other origin gets the generic error.
		if (origin == 2) {
			if (virusName != null && virusName.startsWith("read-only.area")) {
				messageId = DownloadResources.READ_ONLY_AREA_ERROR;
			}
			else {
				messageId = DownloadResources.SEND_THREAT_ERROR;
			}
		}
		else {
			messageId = DownloadResources.GENERIC_ERROR;
		}
		Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
		super.onFailure(result);
	}

	@Override
	public DownloadDialog.DialogData getDialogData()
	{
		final String title = getString(DownloadResources.DIALOG_TITLE);
		final String message = getString(DownloadResources.DIALOG_MESSAGE);
		return new DownloadDialog.DialogData(title, message);
	}

	@Override
	public boolean isCancelable()
	{
		return false;
	}
}
