/*
 * Sends messages to Android's info log under one fixed tag, dropping them until setEnabled(true)
 * is called.
 */
package com.cyrovik.downloader;

import android.util.Log;

/**
 * Context independent logger
 */
abstract class DownloadLogger {
	private static final String TAG = "CyroVikDownloader";
	
	/**
	 * Static, so one setting applies to every caller.
	 */
	private static boolean sEnabled = false;

	public DownloadLogger() {}
	
	public static void setEnabled(boolean enabled) {
		sEnabled = enabled;
	}
	
	public static void log(String text) {
		if (sEnabled) {
			Log.i(TAG, text);
		}
	}
}
