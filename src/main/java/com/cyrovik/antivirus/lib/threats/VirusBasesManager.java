/*
 * Manages the virus database used by the scan engine. Construction sets the storage path and
 * initializes the engine SDK and the cloud client. Install, load and unload tasks then run on a
 * shared executor. loadBases first copies bundled .vdb assets into the files directory when the
 * downloaded bases do not check out, then asks the SDK to load them; unloadDatabase releases them.
 * Either call can block the caller or return at once, and the state field and futures let other
 * code see progress or wait.
 */
package com.cyrovik.antivirus.lib.threats;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.cyrovik.antivirus.lib.util.CyroVikEngine;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.downloader.DownloadFile;
import com.cyrovik.engine.Cloud;
import com.cyrovik.engine.DatabaseInfo;
import com.cyrovik.engine.SDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.Logger;
import unnamed.AppComponents;
import com.cyrovik.downloader.DownloadFactory;
import unnamed.ExtensionFilter;
import unnamed.ListFilter;
import unnamed.VdbInstaller;

public class VirusBasesManager
{
	/**
	 * Load and unload tasks are submitted here; the order they run in depends on how this executor
	 * is set up.
	 */
	public final ThreadPoolExecutor executor = DownloadFactory.newExecutor("vdb:th");

	/**
	 * Goes INITIALIZED, LOADING, READY, or UNLOADING, CLEAR as tasks run; COPIED is never set in
	 * this class.
	 */
	public State state;

	public Future<Boolean> unloadFuture;
	public Future<Boolean> loadFuture;

	public VirusBasesManager() {
		final String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		CyroVikEngine.SetSDCardPath(sdcard + "/");
		final Context context = MyContext.getContext();
		SDK.initialize(context, context.getFilesDir().getAbsolutePath());
		Cloud.initialize(context, AppComponents.getInstance().getConfig().getCloudKey());
		state = State.INITIALIZED;
	}

	/**
	 * Prunes the download list in place. The downloaded bases then count as valid only when the
	 * files directory holds as many .vdb files as entries remain and the download task validates
	 * them. For example, three listed .vdb downloads with one flagged for delete leave two
	 * entries, so two .vdb files on disk pass the count check.
	 */
	public boolean hasValidDownloadedBases() {
		final ArrayList<DownloadFile> files = AppComponents.getInstance().getDownloadTask().getDownloadFiles();
		for (final Iterator<DownloadFile> it = files.iterator(); it.hasNext();) {
			final DownloadFile file = it.next();
			// && binds tighter than ||, so a missing file removes an entry only when that entry
			// also has the install flag.
			if (!file.fileName.endsWith(".vdb") || file.hasDeleteFlag()||
				file.hasInstallFlag() && !new File(file.filePath).exists()) {
				it.remove();
			}
		}

		final Context context = MyContext.getContext();
		final File[] bases = context.getFilesDir().listFiles(new ExtensionFilter(".vdb"));
		//noinspection SimplifiableIfStatement
		if (bases == null || bases.length == 0) {
			return false;
		}
		return bases.length == files.size() && AppComponents.getInstance().getDownloadTask().validateDownloadFiles();
	}

	public synchronized void unloadDatabase(final boolean immediate) {
		unloadFuture = executor.submit(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				state = State.UNLOADING;
				SDK.unloadDatabase();
				state = State.CLEAR;
				return true;
			}
		});
		// When immediate is false the caller waits for the unload to finish; any exception is
		// swallowed.
		if (!immediate) {
			try {
				unloadFuture.get();
			} catch (final Exception ignored) {
			}
		}
	}

	public boolean installBases(final boolean force) {
		// Unless forced, valid downloaded bases make this a no-op that returns false.
		if (!force && hasValidDownloadedBases()) {
			return false;
		}

		boolean installed = false;
		List<String> assetsList = null;
		try {
			final AssetManager assets = MyContext.getContext().getAssets();
			// Keeps only top-level asset names ending in .vdb, ignoring case. If listing fails the
			// list stays null and nothing is installed.
			assetsList = ListFilter.filter(new LinkedList<String>(Arrays.asList(assets.list(""))), new ListFilter.ItemFilter<String>() {
				@SuppressWarnings("SimplifiableIfStatement")
				@Override
				public boolean accept(final int index, final String value) {
					final String valueLC = value.toLowerCase();
					return valueLC.endsWith(".vdb");
				}
			});
		} catch (final IOException e) {
			e.printStackTrace();
		}

		final Context context = MyContext.getContext();
		final File[] bases = context.getFilesDir().listFiles(new ExtensionFilter(".vdb"));
		// A forced install first deletes every .vdb in the files directory so the assets replace
		// them.
		if (force && bases != null) {
			for (final File base : bases) {
				base.delete();
			}
		}

		if (assetsList != null) {
			for (final String name : assetsList) {
				try {
					// A failing asset is logged and the rest are still tried; the result is true
					// if any install reported true.
					installed |= VdbInstaller.install(name, force);
				} catch (final IOException ignored) {
					Logger.log("App_111");
				}
			}
		}
		if (installed) {
			// After bundled bases are installed, the stored last-update time is set to 0.
			AppComponents.getInstance().getUpdateStore().setLastUpdate(0L);
		}
		return installed;
	}

	/**
	 * With immediate true this returns true right after submitting, before anything is loaded.
	 * Otherwise it returns whether SDK.loadDatabase gave something other than -1, or false if the
	 * task threw.
	 */
	public synchronized boolean loadBases(final boolean immediate) {
		loadFuture = executor.submit(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				state = State.LOADING;
				installBases(false);
				final int res = SDK.loadDatabase();
				// State becomes READY even when loading returned -1.
				state = State.READY;
				return res != -1;
			}
		});
		if (!immediate) {
			try {
				return loadFuture.get();
			} catch (final Exception ignored) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads only the first DatabaseInfo entry and returns 0 when there are none.
	 */
	public long getDatabaseTimestamp() {
		final DatabaseInfo[] info = SDK.getDatabaseInfo();
		if (info == null || info.length <= 0) {
			return 0;
		}

		return info[0].timestamp;
	}

	/**
	 * Blocks until the last submitted load finishes; returns at once if no load was submitted or
	 * it is already done.
	 */
	public void waitForLoading() {
		if (loadFuture != null && !loadFuture.isDone()) {
			try {
				loadFuture.get();
			} catch (final Exception ignored) {
			}
		}
	}

	public int getRecordCount() {
		final DatabaseInfo[] info = SDK.getDatabaseInfo();
		if (info == null || info.length <= 0) {
			return 0;
		}
		return info[0].recordCount;
	}

	public boolean isLoading() {
		return state == State.LOADING;
	}

	public String getDatabaseInfoText() {
		return SDK.getDatabaseInfoString();
	}

	@SuppressWarnings("RedundantIfStatement")
	public boolean isUnavailable() {
		// The database counts as available while loading or whenever the SDK reports non-empty
		// info text.
		if (!getDatabaseInfoText().isEmpty() || isLoading()) {
			return false;
		}
		return true;
	}

	public enum State
	{
		INITIALIZED,
		COPIED,
		LOADING,
		UNLOADING,
		READY,
		CLEAR
	}
}
