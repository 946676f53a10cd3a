/*
 * A dialog fragment that runs a download supplied by its listener and takes its icon, title,
 * message and button labels from per-state DialogData stored in its arguments. newInstance bundles
 * up to four DialogData entries. The state inherited from TaskDialogBase picks which entry is
 * read, and for ERROR, RESTART and CANCELED the current connectivity picks between the error entry
 * and the connection entry. startTask fetches the DownloadTask from the listener. onResult,
 * onError and onCancelled drop that reference, and onStop releases a task that is still held
 * before the base stop runs.
 */
package com.cyrovik.antivirus.lib.ui.download;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.cyrovik.antivirus.lib.ui.dialogs.TaskDialogBase;
import com.cyrovik.antivirus.lib.util.NetUtils;

import java.io.Serializable;

import unnamed.DownloadTask;
import unnamed.DownloadResources;
import unnamed.DialogCallbacks;

/**
 * Dialog for showing download progress and/or connection issue.
 */
public class DownloadDialog extends TaskDialogBase<String> implements DialogCallbacks {

	/**
	 * Bundle keys written by newInstance and read back by getIcon, getTitleFor and getMessageFor.
	 */
	private static final String ARG_CONNECTION = "connection";
	private static final String ARG_PROGRESS = "progress";
	private static final String ARG_RESULT = "result";
	private static final String ARG_ERROR = "error";

	/**
	 * Consulted by cancelTask and dismissTask: when canStop returns true the base cancel is
	 * skipped, and when canStart returns true the base dismiss is skipped.
	 */
	public static interface TaskControl {
		boolean canStart();

		boolean canStop();
    }

	/**
	 * The listener must implement this to supply the download; otherwise getDataSource returns
	 * null.
	 */
	public static interface DataSourceProvider  extends TaskDialogBase.OnTaskFinishedListener{
		DownloadTask getDataSource();
	}


	/**
	 * Held from startDownload until a result, error or cancel callback clears it; onStop releases
	 * it only while it is still set.
	 */
	public DownloadTask downloadTask;
	public TaskControl control;

	/**
     * Create download dialog.
     *
     * @param connection Dialog data for when there is no network connection.
     * @param progress Download progress dialog.
     * @param result Download result dialog.
     * @param error Dialog data for when there is an error processing the download.
     * @return Instance of this dialog ready to be started.
     */
    public static DownloadDialog newInstance(
    	DialogData connection, DialogData progress, DialogData result, DialogData error
	) {
		// A null argument leaves its key absent, so lookups for that state return 0 for the icon
		// or null for text.
		Bundle args = new Bundle();

		if (connection != null)
			args.putSerializable(ARG_CONNECTION, connection);
		if (progress != null)
			args.putSerializable(ARG_PROGRESS, progress);
		if (result != null)
			args.putSerializable(ARG_RESULT, result);
		if (error != null)
			args.putSerializable(ARG_ERROR, error);

		DownloadDialog frag = new DownloadDialog();
		frag.setArguments(args);
		return frag;
    }

	@Override
	public int getIconResId() {
		if (getArguments() != null) {
			// Example: in ERROR with no network connection, this returns the icon of the
			// connection entry, not the error entry.
			switch (state) {
				case IDLE:
				case RUNNING:
					return getIcon(ARG_PROGRESS);
				case FINISHED:
					return getIcon(ARG_RESULT);
				case ERROR:
				case RESTART:
				case CANCELED:
					return isNetworkAvailable() ? getIcon(ARG_ERROR) : getIcon(ARG_CONNECTION);
			}
		}
		return 0;
	}

	@Override
    public AsyncTask<Void, Integer, String> createTask() {
	    // No AsyncTask is built here; startTask obtains the work from getDataSource instead.
	    return null;
    }

	@Override
	public void cancelTask(){
		// The base cancel runs when no control is set, or when the control reports it cannot stop.
		if(control == null || !control.canStop()){
			super.cancelTask();
		}
	}

	@Override
	public void dismissTask() {
		// The base dismiss runs when no control is set, or when the control reports it cannot
		// start.
		if(control == null || !control.canStart()){
			super.dismissTask();
		}
	}

	@Override
	public void onResult(String result) {
		setResult(result);
		downloadTask = null;
	}

	@Override
	public String getDefaultMessage() {

		if (getArguments() != null) {
			switch (state) {
				case IDLE:
				case RUNNING:
					return getMessageFor(ARG_PROGRESS);
				case FINISHED:
					return getMessageFor(ARG_RESULT);
				case ERROR:
				case RESTART:
				case CANCELED:
					return isNetworkAvailable() ? getMessageFor(ARG_ERROR) : getMessageFor(ARG_CONNECTION);
			}
		}
		return null;
	}

	@Override
	public void onCancelled() {
		// Going through cancelTask keeps the TaskControl check in force before the reference is
		// dropped.
		cancelTask();
		downloadTask = null;
	}

	@Override
	public void onStop() {
		// After onResult, onError or onCancelled the field is null, so release is not called a
		// second time here.
		if(downloadTask != null) downloadTask.release();
		super.onStop();
	}

	public void startDownload(){
		downloadTask = getDataSource();
		// downloadTask is null at this point when the listener is not a DataSourceProvider.
		updateProgress(0,0);
	}

	@Override
	public void onError(String message, int errorCode) {
		setError(message);
		downloadTask = null;
	}

	@Override
	public String getTitleText() {
		if (getArguments() != null) {
			switch (state) {
				case IDLE:
				case RUNNING:
					return getTitleFor(ARG_PROGRESS);
				case FINISHED:
					return getTitleFor(ARG_RESULT);
				case ERROR:
				case RESTART:
				case CANCELED:
					return isNetworkAvailable() ? getTitleFor(ARG_ERROR) : getTitleFor(ARG_CONNECTION);
			}
		}
		return null;
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public String getProgressMessage(int current, int total) {
		// The counts are ignored; the text is chosen by state alone, through the DialogData for
		// that state.
		return getDefaultMessage();
	}

	@Override
	public String getMessageOrDefault(String message){
		return message == null ? getDefaultMessage() : message;
	}

	@Override
	public String getResultMessage(String result) {
		return getDefaultMessage();
	}

	@Override
	public String getErrorMessage() {
		return getDefaultMessage();
	}

	public final int getIcon(String data){
		if (getArguments() != null && getArguments().containsKey(data)) {
			// The cast relies on the entry being a DialogData, as newInstance stores it.
			DialogData dlg = (DialogData) getArguments().getSerializable(data);
			return dlg.icon;
		}
		return 0;
	}

	public final String getTitleFor(String data){
		if (getArguments() != null && getArguments().containsKey(data)) {
			DialogData dlg = (DialogData) getArguments().getSerializable(data);
			return dlg.title;
		}
		return null;
	}

	public final String getMessageFor(String data){
		if (getArguments() != null && getArguments().containsKey(data)) {
			DialogData dlg = (DialogData) getArguments().getSerializable(data);
			return dlg.message;
		}
		return null;
	}

	public final boolean isNetworkAvailable(){
		return NetUtils.isConnected();
	}

	@Override
	public int getCancelTextResId() {
		return DownloadResources.cancelLabel;
	}

	@Override
	public int getActionTextResId() {
		// The retry label appears only in RESTART; every other state uses the default action
		// label.
		return state == TaskState.RESTART ? DownloadResources.retryLabel : DownloadResources.defaultActionLabel;
	}

	@Override
	public void startTask() {
		startDownload();
	}

	public DownloadTask getDataSource(){
		return getListener() instanceof DataSourceProvider ?
		((DataSourceProvider) getListener()).getDataSource() : null;
	}

	@Override
	public void showMessage(final String message){
		// The update is posted through the handler, and isAdded skips the text change once the
		// fragment is no longer attached.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(isAdded()) messageView.setText(message);
			}
		});
	}

	/**
	 * Class for organizing data to be used by the download dialog.
	 */
	public static class DialogData implements Serializable{

		/**
		 * Constructors that omit the icon set it to 0, the same value getIcon returns when an
		 * entry is missing.
		 */
		public final int icon;
		public final String title;
		public final String message;

		public DialogData() {
			this(0, null, null);
		}

		public DialogData(String message) {
			this(0, null, message);
		}

		public DialogData(String title, String message) {
			this(0, title, message);
		}

		public DialogData(int icon, String title, String message) {
			this.icon = icon;
			this.title = title;
			this.message = message;
		}
	}
}
