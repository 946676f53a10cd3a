/*
 * Handles plain text shared to the app through ACTION_SEND and turns it into a short link. Dialog
 * id 1 is the progress dialog and id 2 is the error dialog. ShortLinkDownloader reports back
 * through the DownloadListener callbacks. On success the link goes to the clipboard and the
 * activity finishes. On error the error dialog is shown. On cancel the download stops and the
 * process is killed. The downloader field is non-null only while a request is active, and every
 * callback clears it.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.cyrovik.antivirus.lib.Drawables;
import com.cyrovik.antivirus.lib.Strings;
import com.cyrovik.antivirus.lib.activities.update.UpdateProgressDialog;
import com.cyrovik.antivirus.lib.download.DownloadListener;
import com.cyrovik.antivirus.lib.download.DownloadTask;
import com.cyrovik.antivirus.lib.util.NetUtils;
import com.cyrovik.antivirus.lib.util.ShortLinkDownloader;

import unnamed.Logger;

public class ShortLinkActivity extends Activity implements
			DownloadListener
{

	protected UpdateProgressDialog progressDialog;
	protected DownloadTask downloader = null;
	protected DialogContent errorInfo;
	protected DialogContent progressInfo;
	String sharedText;


	protected final void startDownload()
	{
		// Keeps the downloader in the field so cancellation and onDestroy can reach it; the
		// activity itself is passed as the listener.
		downloader = new ShortLinkDownloader(this, getApplicationContext());
		((ShortLinkDownloader) downloader).requestShortLink(sharedText);
	}


	protected final void setProgressStrings()
	{
		progressInfo.title = getString(Strings.shortLinkProgressTitle);
		progressInfo.message = getString(Strings.shortLinkProgressMessage);
	}


	@Override
	public void downloadCancelled()
	{
		// Cancels, dismisses the dialog and finishes only while a request is active, but the
		// process is killed in every case.
		if (downloader != null)
		{
			downloader.cancel();
			if (progressDialog.isShowing())
			{
				dismissDialog(1);
			}
			this.finish();
		}
		downloader = null;
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	@Override
	public void downloadError(String error)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			dismissDialog(1);
		}

		// Errors are told apart by comparing the message text with the service-error string
		// resource; any other message gets the generic error title.
		if (error.equals(getString(Strings.shortLinkServiceError)))
		{
			errorInfo.title = getString(Strings.shortLinkServiceErrorTitle);
		}
		else
		{
			errorInfo.title = getString(Strings.errorTitle);
		}
		errorInfo.message = error;
		errorInfo.iconId = Drawables.errorIcon;
		// Skips opening the error dialog once the activity is already finishing.
		if (!isFinishing())
		showDialog(2);
		downloader = null;
	}


	@Override
	public void downloadFinished(String LinkText)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			dismissDialog(1);
		}
		downloader = null;

		//Put in clipboard link 
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
		    android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(Activity.CLIPBOARD_SERVICE); 
		    clipboard.setText(LinkText);
		}
		else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE); 
		    android.content.ClipData clip = android.content.ClipData.newPlainText("text label", LinkText);
		    clipboard.setPrimaryClip(clip);
		}
		Toast.makeText(this, Strings.linkCopiedMessage, Toast.LENGTH_LONG).show();
		this.finish();
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		errorInfo = new DialogContent(this);
		progressInfo = new DialogContent(this);

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Only plain-text shares open the progress dialog; any other intent shows nothing.
		if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type))
		{

			sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
			//start download
			showDialog(1);
		}
	}


	@Override
	protected Dialog onCreateDialog(int nDialogID)
	{
		Dialog dialog = null;

		switch (nDialogID)
		{

			case 1:
			{
				// Without a connection the activity finishes and the method returns a null dialog.
				boolean isConnectionAvailable = NetUtils.isConnected();
				if (!isConnectionAvailable)
				{
					Logger.log("DownloadBaseActivity. Download impossible: isConnectionAvailable = "
								+ isConnectionAvailable);
					ShortLinkActivity.this.finish();
					break;
				}

				setProgressStrings();
				progressDialog = new ProgressDownloadDialog(ShortLinkActivity.this, ShortLinkActivity.this,
					progressInfo.iconId, progressInfo.title, progressInfo.message);
				progressDialog.setButton2(getText(android.R.string.cancel), new CancelDownloadListener(
						ShortLinkActivity.this));

				dialog = progressDialog;
				break;
			}
			case 2:
			{
				dialog = new AlertDialog.Builder(ShortLinkActivity.this)
							.setIcon(errorInfo.iconId)
							.setTitle(errorInfo.title).setMessage(errorInfo.message).setCancelable(false)
							.setNeutralButton(android.R.string.ok, new ErrorDialogOkListener(this))
							.create();
				break;
			}
		}

		// Null for the no-connection case and for any id other than 1 or 2.
		return dialog;
	}


	@Override
	protected void onDestroy()
	{
		// Releases a request that is still active when the activity goes away.
		if (downloader != null)
		{
			downloader.release();
			downloader = null;
		}
		
		super.onDestroy();
	}
	
	
	@Override
	protected void onPrepareDialog(int nDialogID, Dialog dialog)
	{
		// Managed dialogs are built once and reused, so each showDialog call refreshes the message
		// here with the current error or progress text.
		if (nDialogID == 2)
		{
			((AlertDialog) dialog).setMessage(errorInfo.message);
		}
		else if (nDialogID == 1)
		{
			setProgressStrings();
			((UpdateProgressDialog) dialog).setProgressText(progressInfo.message);
		}
	}


	@Override
	public void requestInfo()
	{
	}

	@Override
	public void setProgressMessage(String progressMessage)
	{
		// Progress can arrive before dialog 1 has been created, and the null check covers that.
		if (progressDialog != null)
		{
			progressDialog.setProgressText(progressMessage);
		}
	}
}
