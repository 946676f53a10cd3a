/*
 * Base screen for download activities that listens to a DownloadManager and shows three managed
 * dialogs: 1 for progress, 2 for finished and 3 for error. Subclasses fill the DownloadMessage
 * fields in prepareDialogState and start the work in startDownload. The listener callbacks dismiss
 * the progress dialog, show the result dialog and drop the manager reference. onCreateDialog
 * builds each dialog from the message fields once; onPrepareDialog later refreshes only the
 * message text, so titles and icons are taken from the first creation.
 */
package com.cyrovik.antivirus.lib.activities.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.tallevik.ActionBarActivity;
import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.download.DownloadListener;
import com.cyrovik.antivirus.lib.download.DownloadManager;

public abstract class DownloadBaseActivity extends ActionBarActivity implements DownloadListener {

	protected DownloadManager downloadManager = null;
	
	/**
	 * These message holders are shared by the listener callbacks, which write them, and by the
	 * dialog methods, which read them.
	 */
	protected DownloadMessage errorInfo = new DownloadMessage(this);
	protected DownloadMessage finishInfo = new DownloadMessage(this);
	protected DownloadMessage progressInfo = new DownloadMessage(this);
	/**
	 * Assigned only when dialog 1 is first created, so it stays null until the progress dialog has
	 * been shown once.
	 */
	protected DownloadProgressDialog progressDialog;
	
	protected static void resetState() {
	}
	/**
	 * Reports RESULT_OK with an empty Intent, so the caller gets no extras.
	 */
	protected final void finishWithResult() {
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}
	@Override
	protected void onDestroy() {
		// The callbacks null the manager once a download ends, so only a download still running is
		// cancelled here.
		if (downloadManager != null) {
			downloadManager.cancel();
			downloadManager = null;
		}
		super.onDestroy();
	}
	@Override
	public void downloadCancelled() {
		// dismissDialog throws for an id never shown through showDialog, hence the null and
		// isShowing guard.
		if (progressDialog != null && progressDialog.isShowing()) {
			this.dismissDialog(1);
		}
		finish();
		downloadManager = null;
	}
	@Override
	public void downloadFinished(String info) {
		if (progressDialog != null && progressDialog.isShowing()) {
			this.dismissDialog(1);
		}
		// The info argument is not used; dialog 2 shows finishInfo as the subclass left it.
		showDialog(2);
		downloadManager = null;
	}
	@Override
	public void requestInfo() {
	}
	@Override
	public void downloadError(String errorMessage) {
		if (progressDialog != null && progressDialog.isShowing()) {
			this.dismissDialog(1);
		}
		// The fields must be set before showDialog(3), because onCreateDialog or onPrepareDialog
		// reads them; after the first creation, only the message is applied again.
		errorInfo.title = this.getString(R.string.download_error);
		errorInfo.message = errorMessage;
		errorInfo.icon = R.drawable.error_icon;	
		showDialog(3);
		downloadManager = null;
	}
	@Override
	public void setProgressMessage(String message) {
		// Messages that arrive before dialog 1 has been created are dropped.
		if (progressDialog != null) {
			progressDialog.updateMessage(message);
		}
	}
	protected abstract void prepareDialogState();

	protected abstract void startDownload();

	// Dialog ids: 1 - download progress, 2 - download finished, 3 - download error
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 2:
			((AlertDialog)dialog).setMessage(finishInfo.message);
			break;
		case 3:
			((AlertDialog)dialog).setMessage(errorInfo.message);
			break;
		case 1:
			// Called here as well as in onCreateDialog so that progressInfo is current each time
			// the progress dialog is shown again.
			prepareDialogState();
			((DownloadProgressDialog) dialog).updateMessage(progressInfo.message);
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			prepareDialogState();
			progressDialog = new DefaultDownloadProgressDialog(this, this,
					progressInfo.icon, progressInfo.title, progressInfo.message);
			progressDialog.setButton2(getText(android.R.string.cancel),			
					new CancelDownloadListener(this));
			dialog = progressDialog;
			break;
		case 3:
			dialog = new AlertDialog.Builder(this).setIcon(errorInfo.icon)
					.setTitle(errorInfo.title).setMessage(errorInfo.message)
					.setNeutralButton(android.R.string.ok,
							new ErrorDismissListener(this)).create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(this).setIcon(finishInfo.icon)
				.setTitle(finishInfo.title).setMessage(finishInfo.message)
				.setNeutralButton(android.R.string.ok,new FinishDownloadListener(this)).create();
			break;
		}
		// Ids other than 1, 2 and 3 yield null.
		return dialog;
	}
}
