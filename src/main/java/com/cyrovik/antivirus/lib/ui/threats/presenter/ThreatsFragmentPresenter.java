/*
 * Drives the threats list screen: a RefreshTask loads the detected threats, each ThreatInfo is
 * wrapped in a ThreatInfoWrapper that carries the UI selection, and the wrappers are split into
 * deletable and quarantinable lists that set the view's summary state. Cure, delete and quarantine
 * requests run on one shared worker thread. There, each pipeline retries its operation after
 * asking the user for storage permission, SD card access or a document URI. Each request is a
 * UserAction that posts UI work to the main looper and then spins on the worker until a dialog
 * tag, activity result or permission result forwarded by the presenter marks it finished. Results
 * are posted back to the main thread, where they decide whether the rate prompt may appear. While
 * the screen is resumed, a monitor thread keeps force-stopping the threat packages.
 */
package com.cyrovik.antivirus.lib.ui.threats.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.cyrovik.antivirus.lib.ui.threats.model.ThreatAction;
import com.cyrovik.antivirus.lib.ui.threats.model.UserAction;
import com.cyrovik.antivirus.lib.ui.threats.view.ThreatsFragment;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.helper.Root;
import com.cyrovik.providers.StatisticManager;
import com.cyrovik.threats.ThreatInfo;
import com.cyrovik.WidgetIntentFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.ThreatInfoWrapper;
import unnamed.ThreatsView;
import unnamed.Logger;
import unnamed.AppComponents;
import unnamed.ThreatsViewState;
import unnamed.BasePresenter;
import unnamed.PackageUtils;
import unnamed.ShellCommand;
import unnamed.RefreshTask;
import unnamed.Notifier;
import unnamed.DateFormatter;
import unnamed.MediaScanner;
import unnamed.ThreatActions;
import unnamed.ScreenArgs;
import unnamed.MenuIds;
import unnamed.Analytics;
import unnamed.ThreatsTable;
import unnamed.DownloadResources;
import unnamed.ThreatOperator;
import unnamed.StorageIntents;
import unnamed.Settings;

/**
 * View callbacks arrive on the main thread, while the pipelines run on the executor thread.
 * userAction and fullScanThreat are written from the worker and read on the main thread, and
 * onThreatsLoaded is the RefreshTask.Callback entry point.
 */
public class ThreatsFragmentPresenter extends BasePresenter implements ThreatActions, RefreshTask.Callback
{

	/**
	 * Performs the actual delete, quarantine and post-cure work. The pipelines call it repeatedly
	 * and pass true as the second argument only after a URI may have been set through setUri.
	 */
	public final ThreatOperator threatOperator = AppComponents.getReportComponent().getThreatOperator();
	public final ThreatsTable threatsTable = AppComponents.getSettingsComponent().getThreatsTable();
	public final Settings settings = AppComponents.getSettingsComponent().getSettings();
	/**
	 * There is one worker thread, so queued cure, delete and quarantine tasks run one at a time
	 * and at most one UserAction waits at once. The pool is static and shared by every presenter
	 * instance; worker is its thread, which a cancel interrupts.
	 */
	public static volatile Thread worker;
	/**
	 * The cast exposes getActiveCount and getQueue. The factory stores each thread it creates in
	 * worker, so if the pool replaces a thread that died from an uncaught exception, worker
	 * follows the new one.
	 */
	public static final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1, new ThreadFactory()
	{
		@Override
		public Thread newThread(final Runnable runnable)
		{
			return worker = new Thread(runnable);
		}
	});
	public final Notifier notifier = AppComponents.getMainComponent().getNotifier();
	/**
	 * Every view call made from the worker thread goes through this handler. Each posted runnable
	 * checks getView again when it runs, because the view may be gone by then.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Volatile because the monitor thread polls it. Clearing it ends the monitor loop after the
	 * current round.
	 */
	public volatile boolean monitoring;
	/**
	 * Holds the newest monitor thread. An older thread exits once it sees it is no longer this
	 * one, so repeated onResume calls leave only one thread looping.
	 */
	public volatile Thread monitor;
	/**
	 * Threat that needs a follow-up full scan. handleBack shows SHOW_NEED_FULL_SCAN for it once
	 * the list empties.
	 */
	public ThreatInfoWrapper fullScanThreat;
	/**
	 * Rebuilt as a new list by updateThreatLists rather than changed in place. Arrays taken
	 * earlier by getDeletableInfos keep their old contents.
	 */
	public List<ThreatInfo> deletableInfos = new ArrayList<>();
	public List<ThreatInfo> quarantinableInfos = new ArrayList<>();
	/**
	 * The UserAction the worker is currently blocked on. It is set just before process and cleared
	 * after, and the main-thread callbacks forward to it only while the executor reports an active
	 * task.
	 */
	public UserAction userAction;
	/**
	 * Read when a posted result runs, not when the task was queued. Every task in a group action
	 * therefore shares the value set by deleteAll or quarantineAll.
	 */
	public DeleteTaskType taskType;
	public boolean busy;
	/**
	 * The selected copy made in onSelectionChanged. It is the same object that sits in
	 * threatWrappers, and onStateChanged matches it by equals.
	 */
	public ThreatInfoWrapper selectedThreat;
	/**
	 * Last action shown. onRetry replays it, and confirmGroupAction compares it by identity with
	 * the ThreatAction constants. Setters change those shared constants in place.
	 */
	public ThreatAction pendingAction;
	public RefreshTask refreshTask;
	/**
	 * May be null after clearPendingThreats. Read it through getThreatWrappers, which replaces
	 * null with an empty list.
	 */
	public List<ThreatInfoWrapper> threatWrappers;

	/**
	 * Built with a null Handler, so onChange is not posted to the main looper. Each change reloads
	 * the list without reapplying the current wrappers.
	 */
	public ContentObserver threatsObserver = new ContentObserver(null)
	{
		@Override
		public void onChange(final boolean selfChange)
		{
			refreshThreats(false);
		}
	};

	/**
	 * Set from the result of the most recent finished action. handleBack offers the rate prompt
	 * only while it is true.
	 */
	public boolean rateAllowed;

	public ThreatsFragmentPresenter()
	{
		super(null);
	}

	@Override
	public boolean onBackPressed()
	{
		// With no threats left, back is allowed to leave after the held state is dropped.
		// Otherwise the close alert is shown and back is consumed, even when no view is attached.
		if (getThreatWrappers().isEmpty())
		{
			clearPendingThreats();
			return false;
		}

		if (getView() != null)
		{
			getView().showDialog(ThreatsFragment.DialogId.CLOSE_ALERT, null);
		}
		return true;
	}

	@Override
	public void onResume(final Bundle savedState)
	{
		// Each resume starts a fresh monitor thread. onPause only clears the flag, and the thread
		// exits at its next loop check.
		setMonitoring(true);
	}

	@Override
	public void onPause()
	{
		setMonitoring(false);
	}

	@Override
	public ThreatsView getView()
	{
		return (ThreatsView) super.getView();
	}

	@Override
	public void onCreate(final Bundle args)
	{
		// With args present, the wrappers already held are pushed to the view and the two lists
		// rebuilt at once, before the asynchronous load answers.
		refreshThreats(args != null);

		if (getView() != null)
		{
			getView().setBusy(busy);
			// Registered with notifyForDescendants true, so changes under child URIs of the
			// threats table also trigger a reload. onDestroy removes it only if a view is still
			// attached.
			getView().getContext().getContentResolver().registerContentObserver(ThreatsTable.getContentUri(), true, threatsObserver);
		}
	}

	@Override
	public void onDestroy()
	{
		if (getView() != null)
			getView().getContext().getContentResolver().unregisterContentObserver(threatsObserver);
		super.onDestroy();
	}

	@Override
	public void onThreatsLoaded(final List<ThreatInfo> infos)
	{
		// True only when this load takes the list from non-empty to empty, which is when
		// handleBack runs. Example: one wrapper held and zero loaded gives true; zero held and
		// zero loaded gives false, so opening an empty screen does not leave it.
		final boolean emptied = infos.isEmpty() && !getThreatWrappers().isEmpty();
		final List<ThreatInfoWrapper> wrappers = new ArrayList<>(infos.size());
		for (final ThreatInfo info : infos)
		{
			// An existing wrapper is reused so that its selection state survives the reload.
			// Matching uses Objects.equals on the ThreatInfo.
			ThreatInfoWrapper wrapper = findThreatWrapper(info);
			if (null == wrapper)
				wrapper = new ThreatInfoWrapper(info);
			wrappers.add(wrapper);
		}

		setThreatWrappers(wrappers);
		updateThreatLists(wrappers);

		if (emptied)
			handleBack();
	}

	@Override
	public void onStateChanged(final int sheetState)
	{
		// On collapse, every wrapper is copied and only the copy equal to selectedThreat is
		// deselected. The copies give the view new objects, and selectedThreat itself stays set.
		if (sheetState == BottomSheetBehavior.STATE_COLLAPSED)
		{
			final List<ThreatInfoWrapper> newThreatWrappers = new ArrayList<>();
			for (final ThreatInfoWrapper wrapper : getThreatWrappers())
			{
				final ThreatInfoWrapper newWrapper = new ThreatInfoWrapper(wrapper);
				if (newWrapper.equals(selectedThreat))
				{
					newWrapper.setSelected(false);
				}
				newThreatWrappers.add(newWrapper);
			}

			setThreatWrappers(newThreatWrappers);
			if (getView() != null)
				getView().updateThreats(newThreatWrappers);
		}
	}

	@Override
	public void onCureClicked()
	{
		// taskType must be set before queuing, because postCureResult reads it later on the main
		// thread.
		taskType = DeleteTaskType.CURE;
		cureInBackground(selectedThreat);
		isViewReady();
	}

	@Override
	public void onRetry()
	{
		// Only actions marked repeated are replayed. For example, onSystemUpgradeRequired marks
		// its action repeated, and addReadOnlyAreaThreat clears that mark again.
		if (pendingAction != null && pendingAction.isRepeated())
			showAction(pendingAction);
	}

	@Override
	public void onDialogInteraction(final String aTag)
	{
		isViewReady();
		// While a task runs and a UserAction waits, every tag goes to that action, including
		// general tags such as progress_cancel. The chain below handles tags only when no such
		// action waits.
		if (hasActiveTasks() && userAction != null)
		{
			userAction.onDialogInteraction(aTag);
		}
		//--- Diálogos de ámbito general
		else if ("progress_cancel".equals(aTag))
		{
			shutdownExecutor();
		}
		else if ("send_success".equals(aTag))
		{
			onReportSent();
		}
		else if ("confirm_ignore".equals(aTag))
		{
			ignoreSelected();
		}
		else if ("confirm_sys_upgrade".equals(aTag))
		{
			addReadOnlyAreaThreat();
		}
		else if ("confirm_false_report".equals(aTag))
		{
			// Reads the wrapper that onReportFalseClicked stored on the shared SHOW_REPORT_FALSE
			// constant.
			reportFalsePositive(ThreatAction.SHOW_REPORT_FALSE.getThreatInfoWrapper());
		}
		else if ("confirm_group_action".equals(aTag))
		{
			confirmGroupAction();
		}
		else if ("confirm_full_scan".equals(aTag))
		{
			navigateToScanning();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final int menuId)
	{
		if (menuId == MenuIds.GROUP_DELETE)
		{
			confirmGroupDelete();
		}
		else if (menuId == MenuIds.GROUP_QUARANTINE)
		{
			confirmGroupQuarantine();
		}
		// The group menu items still fall through to the base handler, and its return value is
		// what is reported.
		return super.onOptionsItemSelected(menuId);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Activity results that arrive while no action waits are dropped here.
		if (hasActiveTasks() && userAction != null)
		{
			userAction.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		if (hasActiveTasks() && userAction != null)
		{
			userAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * This drops the queued tasks and interrupts the running one; a delete or quarantine pipeline
	 * then stops with -1 at its next check. The shared pool stays open for later actions.
	 */
	public void shutdownExecutor()
	{
		// The queue is cleared first, so the interrupted worker does not go on to start a queued
		// task.
		executor.getQueue().clear();
		if (worker != null)
			worker.interrupt();
	}

	@Override
	public void onShowInfo()
	{
		if (selectedThreat == null)
			return;
		final ThreatAction action = ThreatAction.SHOW_THREAT_INFO;
		action.setThreatInfoWrapper(selectedThreat);
		showAction(action);
	}

	@Override
	public void onDeleteClicked()
	{
		taskType = DeleteTaskType.DELETE;
		deleteInBackground(selectedThreat);
		isViewReady();
	}

	@Override
	public void onQuarantineClicked()
	{
		taskType = DeleteTaskType.QUARANTINE;
		quarantineInBackground(selectedThreat);
		isViewReady();
	}

	@Override
	public void onIgnoreClicked()
	{
		if (selectedThreat == null) {
			return;
		}

		// The threat is remembered so that handleBack can ask for a full scan after the list
		// empties.
		if (selectedThreat.isFullScan()) {
			fullScanThreat = selectedThreat;
		}

		// The checks run in order, so a threat that is read-only, repeatable and quarantinable
		// gets the first message. The message resource is always set, but the string is resolved
		// only when a view exists.
		if (selectedThreat.isRepeatable() && selectedThreat.isQuarantinable()) {
			final ThreatAction action = ThreatAction.SHOW_IGNORE_WARNING;
			final int resId = DownloadResources.IGNORE_WARNING_FIRST;
			action.setMessageRes(resId);
			if (getView() != null)
				action.setMessage(getView().getContext().getString(resId));
			showAction(action);
		}
		else if (selectedThreat.isReadOnly()) {
			final ThreatAction action = ThreatAction.SHOW_IGNORE_WARNING;
			final int resId = DownloadResources.IGNORE_WARNING_SECOND;
			action.setMessageRes(resId);
			if (getView() != null)
				action.setMessage(getView().getContext().getString(resId));
			showAction(action);
		}
		else if (selectedThreat.isRepeatable()) {
			final ThreatAction action = ThreatAction.SHOW_IGNORE_WARNING;
			final int resId = DownloadResources.IGNORE_WARNING_THIRD;
			action.setMessageRes(resId);
			if (getView() != null)
				action.setMessage(getView().getContext().getString(resId));
			showAction(action);
		}
		else {
			final ThreatAction action = ThreatAction.SHOW_IGNORE_SYSTEM_WARNING;
			action.setThreatInfoWrapper(selectedThreat);
			showAction(action);
		}
	}


	@Override
	public void onReportFalseClicked()
	{
		if (selectedThreat == null) {
			return;
		}

		final ThreatAction action = ThreatAction.SHOW_REPORT_FALSE;
		action.setThreatInfoWrapper(selectedThreat);
		showAction(action);
	}

	@Override
	public void onSelectionChanged(final int aPosition)
	{
		// The selection cannot change while a worker task runs.
		if (hasActiveTasks())
			return;

		final List<ThreatInfoWrapper> wrapperList = getThreatWrappers();
		final List<ThreatInfoWrapper> wrappers = new ArrayList<>();
		ThreatInfo info = null;
		// A position at or past the end leaves info null. No copy then matches, so every row is
		// deselected and selectedThreat keeps its earlier value. Example: 3 wrappers and position
		// 5 deselect all 3.
		if (wrapperList.size() > aPosition)
			info = wrapperList.get(aPosition).getThreatInfo();

		for (final ThreatInfoWrapper source : wrapperList)
		{
			final ThreatInfoWrapper copy = new ThreatInfoWrapper(source);
			if (Objects.equals(copy.getThreatInfo(), info))
			{
				copy.setSelected(true);
				selectedThreat = copy;
			}
			else {
				copy.setSelected(false);
			}
			wrappers.add(copy);
		}
		setThreatWrappers(wrappers);

		if (getView() != null)
		{
			getView().updateList(wrappers, false);
			if (selectedThreat != null)
					getView().setSelectedThreat(selectedThreat);
		}
	}

	@Override
	public void onSystemUpgradeRequired(final int aInfectedFrequency)
	{
		final ThreatAction action = ThreatAction.SHOW_SYSTEM_UPGRADE_CHECK;
		action.setThreatCount(aInfectedFrequency);
		// Repeated lets onRetry show the upgrade check again until addReadOnlyAreaThreat clears
		// the mark.
		action.setRepeated(true);
		showAction(action);
	}

	/**
	 * Maps a cureThreat result. -5 clears FLAG_ROOT on the matching wrapper from the current list
	 * and leaves rateAllowed unchanged. 0 allows the rate prompt, and any other value, such as -1,
	 * forbids it.
	 */
	public final void applyCureResult(final ThreatInfo info, final int aCureResult)
	{
		switch (aCureResult)
		{
			case -5:
				final ThreatInfoWrapper wrapper = findThreatWrapper(info);
				if (wrapper != null)
					wrapper.getThreatInfo().flag &= ~ThreatInfoWrapper.FLAG_ROOT;
				break;

			case 0:
				setRateAllowed(true);
				break;

			default:
				setRateAllowed(false);
				break;
		}
	}

	public final boolean hasActiveTasks()
	{
		// Counts only a runnable that is executing, not queued ones, and ThreadPoolExecutor gives
		// this count only as an approximation.
		return executor.getActiveCount() > 0;
	}

	/**
	 * Called on the worker. The rate decision and the state refresh run later on the main thread,
	 * while the media scan of the threat path starts at once on the worker.
	 */
	public final void postCureResult(final ThreatInfoWrapper wrapper, final int result)
	{
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				switch (taskType)
				{
					case QUARANTINE:
					case DELETE:
						setRateAllowed(result == 0);
						break;
					case CURE:
						applyCureResult(wrapper.getThreatInfo(), result);
						break;
					default:
						break;
				}
				AppComponents.getMainComponent().getStateComponent().refresh();
			}
		});
		MediaScanner.scanFile(wrapper.getThreatInfo().path, null);
	}

	public final void showAction(final ThreatAction action)
	{
		// Stored even without a view, so onRetry or confirmGroupAction can still act on it.
		this.pendingAction = action;

		if (null != getView())
			getView().displayAction(action);
	}

	/**
	 * Only the cure task toggles busy, and it does so around cureThreat alone. A package threat is
	 * force-stopped before curing.
	 */
	public final void cureInBackground(final ThreatInfoWrapper wrapper)
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				if (wrapper.isPackage()) {
					DateFormatter.forceStopPackage(MyContext.getContext(), wrapper.getPackageName());
				}

				updateBusyState(true);
				final int result = cureThreat(wrapper);
				postCureResult(wrapper, result);
				updateBusyState(false);
			}
		});
	}

	public final void deleteInBackground(final ThreatInfoWrapper wrapper)
	{
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (wrapper.isFullScan()) {
					// Written on the worker thread, so the main thread may see it only after the
					// task has run.
					fullScanThreat = wrapper;
				}

				if (wrapper.isPackage()) {
					DateFormatter.forceStopPackage(MyContext.getContext(), wrapper.getPackageName());
				}

				final int result = runDeletePipeline(wrapper);
				postCureResult(wrapper, result);
				if (result == 0) {
					// The deleted message appears only for result 0. Failures have already shown
					// their own dialog inside the pipeline.
					showMessage(MyContext.getContext().getString(DownloadResources.MSG_DELETED));
				}
			}
		});
	}

	/**
	 * Blocks the worker until the user answers the accessibility dialog. userAction is set first
	 * so that main-thread callbacks reach this action, and it is cleared afterwards.
	 */
	public final boolean confirmAccessibilityDelete(final ThreatInfoWrapper wrapper)
	{
		final ConfirmDeleteAccessibilityApp confirm = new ConfirmDeleteAccessibilityApp(wrapper);
		userAction = confirm;
		final boolean accepted = confirm.process();
		userAction = null;
		return accepted;
	}

	public final boolean deletePackageDirectly(final ThreatInfoWrapper wrapper)
	{
		final DeletePackageDirectly deletion = new DeletePackageDirectly(wrapper);
		userAction = deletion;
		final boolean deleted = deletion.process();
		userAction = null;
		return deleted;
	}

	/**
	 * Opens the system uninstaller with request code 49 and, when it returns, checks whether the
	 * package is still installed. process returns true only when it is not.
	 */
	public class DeletePackageDirectly implements UserAction
	{
		private final ThreatInfoWrapper mThreatInfoWrapper;
		/**
		 * Starts true, so a missing view or an interrupted wait makes process return false.
		 */
		private volatile boolean mInstalled = true;
		private volatile boolean mFinished;

		public DeletePackageDirectly(final ThreatInfoWrapper aThreatInfoWrapper)
		{
			mThreatInfoWrapper = aThreatInfoWrapper;
		}


		@Override
		public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
		{
			switch (requestCode)
			{
				case 49:
					try
					{
						// NameNotFoundException means the package is gone. A missing view also
						// yields false here, and process then reports the package as removed.
						mInstalled = getView() != null &&
								getView().getContext().getPackageManager().getApplicationInfo(mThreatInfoWrapper.getPackageName(), 0) != null;
					}
					catch (PackageManager.NameNotFoundException e)
					{
						mInstalled = false;
					}
					mFinished = true;

					break;
				default:
					break;
			}
		}

		@Override
		public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) { }

		@Override
		public void onDialogInteraction(final String aTag) { }

		public boolean process()
		{
			Logger.print(String.format("trydel %s ; %s ; %s", mThreatInfoWrapper.getPackageName(), PackageUtils.getAppLabel(mThreatInfoWrapper.getPackageName()), mThreatInfoWrapper.getThreatName()));

			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (getView() != null)
						getView().startActivityForResult(PackageUtils.createUninstallIntent(mThreatInfoWrapper.getPackageName()), 49);
					else
						mFinished = true;
				}
			});

			// Spins with yield until a result arrives or the thread is interrupted.
			// Thread.interrupted clears the flag, so after a cancel ends this wait, later
			// interrupted checks in the pipeline return false unless another interrupt arrives.
			while (!mFinished && !Thread.interrupted())
				Thread.yield();

			return !mInstalled;

		}
	}

	/**
	 * Remounts /system and then / as writable, the second only if the first returned 0. The cure
	 * runs only if both succeeded, and read-only mode is restored every time. The low four bits of
	 * the cure result choose the outcome.
	 */
	public final int cureThreat(final ThreatInfoWrapper threatInfoWrapper)
	{
		int mountResult = ShellCommand.execute("/system/bin/mount -o rw,remount /system", 20000L);
		if (mountResult == 0)
			mountResult = ShellCommand.execute("/system/bin/mount -o rw,remount /", 20000L);

		Logger.log("CurePipeline: cure ", "CyroVik_859");
		// 15 marks a failed remount
		final int cureResult = mountResult == 0
				? AppComponents.getMainComponent().getCureComponent().cure(threatInfoWrapper.getThreatName())
				: 15;

		// Runs even when the writable remount or the cure failed, so the partitions do not stay
		// writable.
		ShellCommand.execute("/system/bin/mount -o ro,remount /system", 20000L);
		ShellCommand.execute("/system/bin/mount -o ro,remount /", 20000L);

		// Only the low nibble counts. Example: 0x12 masks to 2 and is treated as cured, and the 15
		// from a failed remount lands in the error branch.
		switch (cureResult & 0xf)
		{
			case 1:
			case 2:
			case 8:
				Logger.log("CurePipeline: afterVirusCure ", "CyroVik_860");
				threatOperator.onCureFinished(threatInfoWrapper.getThreatInfo());
				Analytics.logEvent("Threat info", threatInfoWrapper.getDescription(), "cure");
				showMessage(MyContext.getContext().getString(DownloadResources.MSG_CURED, threatInfoWrapper.getThreatName()));
				return 0;
			case 7:
				showMessage(MyContext.getContext().getString(DownloadResources.MSG_CURE_FAILED, threatInfoWrapper.getThreatName()));
				return -5;
			case 0:
			case 15:
				Logger.log("CurePipeline: cure  error", "CyroVik_861");
				// Busy is cleared before the blocking dialog so the view is not stuck busy while
				// the user reads it. cureInBackground clears it again afterwards.
				updateBusyState(false);
				showErrorDialog(threatInfoWrapper, ThreatsFragment.DialogId.ROOT_NO_GRANTED_CURE);
				return -1;

			default:
				return -5;
		}
	}

	/**
	 * Tries the quarantine plainly, then after storage permission, then after each of two SD card
	 * access requests, and last in URI mode with a document URI. Returns 0 on success, -1 on
	 * denial, cancel or root error, -3 when the full version is needed, and -5 otherwise.
	 */
	public final int runQuarantinePipeline(final ThreatInfoWrapper wrapper)
	{
		Logger.log("QuarantinePipeline: moveVirusToQuarantine", "CyroVik_862");
		if (threatOperator.quarantineThreat(wrapper.getThreatInfo(), false))
			return 0;

		Logger.log("QuarantinePipeline: reqPermissions", "CyroVik_863");
		if (Thread.interrupted())
			return -1;

		// A denial shows its dialog and waits until the user dismisses it.
		if (!requestStoragePermission())
		{
			showErrorDialog(wrapper, ThreatsFragment.DialogId.PERMISSIONS_NO_GRANTED);
			return -1;
		}

		if (threatOperator.quarantineThreat(wrapper.getThreatInfo(), false))
			return 0;
		if (Thread.interrupted())
			return -1;

		// Returns false only when the user cancels. A completed request may hand the chosen URI to
		// threatOperator.
		if (!requestSdCardAccess(wrapper))
			return -1;

		if (threatOperator.quarantineThreat(wrapper.getThreatInfo(), false))
			return 0;
		if (Thread.interrupted())
			return -1;

		if (!requestSdCardAccess(wrapper))
			return -1;
		if (threatOperator.quarantineThreat(wrapper.getThreatInfo(), false))
			return 0;

		Logger.log("QuarantinePipeline: req uri", "CyroVik_864");
		if (Thread.interrupted())
			return -1;

		// Passes whatever createUri returns, including null when no volume, no view or no result
		// was available.
		threatOperator.setUri(createUri());
		if (threatOperator.quarantineThreat(wrapper.getThreatInfo(), true))
			return 0;
		if (Thread.interrupted())
			return -1;

		if (Root.isRooted())
		{
			showErrorDialog(wrapper, ThreatsFragment.DialogId.ROOT_NO_GRANTED_QUARANTINE);
			return -1;
		}

		if (DateFormatter.isFullVersionRequired())
		{
			showErrorDialog(wrapper, ThreatsFragment.DialogId.NEED_FULL_VERSION);
			return -3;
		}

		showErrorDialog(wrapper, ThreatsFragment.DialogId.QUARANTINE_ERROR);
		return -5;
	}

	public final int runDeletePipeline(final ThreatInfoWrapper wrapper)
	{
		// The confirmation dialog appears only for accessibility packages, because of the
		// short-circuit.
		if (PackageUtils.isAccessibilityApp(wrapper.getPackageName()) && !confirmAccessibilityDelete(wrapper))
		{
			Logger.log("DelPipeline: del accessibility pkg canceled", "CyroVik_855");
			return -1;
		}

		// User-installed packages that can be uninstalled go through the system uninstaller first.
		// Success is judged by checking the package again rather than by the returned flag.
		if (wrapper.isPackage() && wrapper.isUninstallable() && PackageUtils.isUserApp(wrapper.getPackageName()))
		{
			Logger.log("DelPipeline: deletePackageDirectly", "CyroVik_856");
			deletePackageDirectly(wrapper);
			if (wrapper.isUninstallable() && PackageUtils.isUserApp(wrapper.getPackageName()))
			{
				Logger.log("DelPipeline: deletePackageDirectly err", "CyroVik_857");
				return -1;
			}
		}

		Logger.log("DelPipeline: deleteVirus ", "CyroVik_858");
		if (threatOperator.deleteThreat(wrapper.getThreatInfo(), false))
			return 0;
		if (Thread.interrupted())
			return -1;

		if (!requestStoragePermission())
		{
			showErrorDialog(wrapper, ThreatsFragment.DialogId.PERMISSIONS_NO_GRANTED);
			return -1;
		}

		if (Thread.interrupted())
			return -1;

		// Unlike quarantine, delete asks for SD card access only once before the URI-mode attempt.
		if (!requestSdCardAccess(wrapper))
			return -1;

		if (threatOperator.deleteThreat(wrapper.getThreatInfo(), true))
			return 0;
		if (Thread.interrupted())
			return -1;

		if (Root.isRooted())
		{
			showErrorDialog(wrapper, ThreatsFragment.DialogId.ROOT_NO_GRANTED_DEL);
			return -1;
		}

		if (DateFormatter.isFullVersionRequired())
		{
			showErrorDialog(wrapper, ThreatsFragment.DialogId.NEED_FULL_VERSION);
			return -3;
		}

		showErrorDialog(wrapper, ThreatsFragment.DialogId.DEL_ERROR);
		return -5;
	}

	/**
	 * Requests WRITE_EXTERNAL_STORAGE with code 507. Access counts as granted unless some result
	 * is PERMISSION_DENIED, so an empty grantResults array also leaves mGranted true.
	 */
	public final boolean requestStoragePermission()
	{
		final RequestPermissionUserAction request = new RequestPermissionUserAction();
		userAction = request;
		final boolean granted = request.process();
		userAction = null;
		return granted;
	}

	public final Uri createUri()
	{
		final RequestUri request = new RequestUri();
		userAction = request;
		final Uri uri = request.process();
		userAction = null;
		return uri;
	}

	public final boolean requestSdCardAccess(final ThreatInfoWrapper wrapper)
	{
		final RequestSdCardAccess request = new RequestSdCardAccess(wrapper);
		userAction = request;
		final boolean granted = request.process();
		userAction = null;
		return granted;
	}

	/**
	 * Blocks the worker until any dialog interaction arrives or the thread is interrupted.
	 */
	public final void showErrorDialog(final ThreatInfoWrapper wrapper, final ThreatsFragment.DialogId id)
	{
		final ShowErrorDialog dialog = new ShowErrorDialog(wrapper, id);
		userAction = dialog;
		dialog.process();
		userAction = null;
	}


	public final void navigateToScanning()
	{
		// Held threats are dropped before the screen is left for the full scan.
		clearPendingThreats();
		if (getView() != null)
		{
			getView().clearBackStackTo("back_to_root");
			getView().navigateTo("ScanningFragment", 0, ScreenArgs.create(StatisticManager.ScanType.FULL.ordinal(), 0, 4), 0L);
		}
	}

	public final void confirmGroupAction()
	{
		// Identity comparison works because both values are the shared ThreatAction constants.
		if (pendingAction == ThreatAction.SHOW_GROUP_DELETE_THREATS) {
			deleteAll();
		}
		else if (pendingAction == ThreatAction.SHOW_GROUP_QUARANTINE_THREATS) {
			quarantineAll();
		}
	}

	/**
	 * Returns a snapshot, so the loops in deleteAll and quarantineAll are not affected if
	 * updateThreatLists swaps the lists meanwhile.
	 */
	public final ThreatInfo[] getDeletableInfos() {
		return deletableInfos == null ? new ThreatInfo[0] : deletableInfos.toArray(new ThreatInfo[0]);
	}

	public final ThreatInfo[] getQuarantinableInfos() {
		return quarantinableInfos == null ? new ThreatInfo[0] : quarantinableInfos.toArray(new ThreatInfo[0]);
	}

	public final void updateBusyState(final boolean newBusyState)
	{
		// Set on the calling thread. The posted runnable reads the field when it runs, so a late
		// post shows the latest value rather than the one passed in.
		busy = newBusyState;
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (getView() != null)
					getView().setBusy(busy);
			}
		});
	}

	/**
	 * Unlike deleteInBackground, this neither records fullScanThreat nor shows a busy state.
	 */
	public final void quarantineInBackground(final ThreatInfoWrapper wrapper)
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				if (wrapper.isPackage()) {
					DateFormatter.forceStopPackage(MyContext.getContext(), wrapper.getPackageName());
				}

				final int result = runQuarantinePipeline(wrapper);
				postCureResult(wrapper, result);
				if (result == 0) {
					showMessage(MyContext.getContext().getString(DownloadResources.MSG_QUARANTINED));
				}
			}
		});
	}

	public final void ignoreSelected() {
		if (selectedThreat == null) {
			return;
		}

		AppComponents.getReportComponent().getSender().sendReport(selectedThreat.getThreatInfo());
		AppComponents.getMainComponent().getStateComponent().refresh();

		// Ignoring an ignorable threat turns notifications back on after the report is sent.
		if (selectedThreat.isIgnorable()) {
			AppComponents.getMainComponent().getPreferenceComponent().setNotificationsEnabled(true);
		}

		if (getView() != null) {
			showMessage(getView().getContext().getString(DownloadResources.MSG_IGNORED));
		}
	}

	public final boolean isViewReady()
	{
		return getView() != null && getView().isReady();
	}

	/**
	 * Lets worker-thread code show text. The view is checked when the post runs.
	 */
	public final void showMessage(final String text)
	{
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (getView() != null)
					getView().showMessage(text);
			}
		});
	}

	public final void updateSummary()
	{
		if (getView() != null)
		{
			// Both lists non-empty gives BOTH, and only deletable gives DELETABLE. Every other
			// case gives 0, including a list that holds only quarantinable threats.
			if (!deletableInfos.isEmpty() && !quarantinableInfos.isEmpty())
				getView().setViewState(ThreatsViewState.BOTH);
			else if (!deletableInfos.isEmpty())
				getView().setViewState(ThreatsViewState.DELETABLE);
			else
				getView().setViewState(0);
		}
	}

	public void refreshThreats(final boolean selectPending)
	{
		// Only one load is kept in flight: an unfinished earlier task is cancelled before a new
		// one starts.
		if (null != refreshTask && !refreshTask.isFinished())
			refreshTask.cancel(false);
		refreshTask = new RefreshTask(this);
		refreshTask.execute();
		if (selectPending)
			updateThreatLists(getThreatWrappers());
	}

	public final void clearPendingThreats()
	{
		threatWrappers = null;
		selectedThreat = null;
		fullScanThreat = null;
	}

	/**
	 * Returns the first wrapper whose ThreatInfo equals info by Objects.equals, or null.
	 */
	public final ThreatInfoWrapper findThreatWrapper(final ThreatInfo info)
	{
		final List<ThreatInfoWrapper> threatsSource = getThreatWrappers();
		if (threatsSource.isEmpty())
			return null;
		for (final ThreatInfoWrapper wrapper : threatsSource)
		{
			if (Objects.equals(wrapper.getThreatInfo(), info))
				return wrapper;
		}
		return null;
	}

	public final List<ThreatInfoWrapper> getThreatWrappers()
	{
		if (threatWrappers == null)
			threatWrappers = new ArrayList<>();
		return threatWrappers;
	}

	public final void confirmGroupQuarantine() {
		if (quarantinableInfos== null || getThreatWrappers().size() == 0) {
			return;
		}

		final int threatCount = quarantinableInfos.size();
		// Asks for confirmation only when some threats would be left out. Example: with 5 threats
		// and 3 quarantinable, the dialog shows 3; with 5 of 5, the task starts at once. Zero
		// quarantinable among 2 threats still shows the dialog, with 0.
		if (threatCount < getThreatWrappers().size()) {
			final ThreatAction action = ThreatAction.SHOW_GROUP_QUARANTINE_THREATS;
			action.setThreatCount(threatCount);
			showAction(action);
		}
		else {
			quarantineAll();
		}
	}

	public final void confirmGroupDelete()
	{
		if (deletableInfos== null || getThreatWrappers().size() == 0) {
			return;
		}

		final int threatCount = deletableInfos.size();
		if (threatCount < getThreatWrappers().size()) {
			final ThreatAction action = ThreatAction.SHOW_GROUP_DELETE_THREATS;
			action.setThreatCount(threatCount);
			showAction(action);
		}
		else {
			deleteAll();
		}
	}

	public final void reportFalsePositive(final ThreatInfoWrapper threat)
	{
		if (getView() != null)
			getView().showDialog(ThreatsFragment.DialogId.REPORT_FALSE, threat);
	}

	public final void onReportSent()
	{
		if (selectedThreat != null) {
			AppComponents.getReportComponent().getSender().sendReport(selectedThreat.getThreatInfo());
			AppComponents.getMainComponent().getStateComponent().refresh();

			if (selectedThreat.isFullScan())
				fullScanThreat = selectedThreat;
		}
	}

	/**
	 * Queues one task per deletable threat on fresh, unselected wrappers. The single thread runs
	 * them in order, and each one waits for any dialogs it raises before the next starts.
	 */
	public void deleteAll()
	{
		taskType = DeleteTaskType.DELETE;
		for (final ThreatInfo info : getDeletableInfos()) {
			deleteInBackground(new ThreatInfoWrapper(info));
		}

		isViewReady();
	}

	public void quarantineAll()
	{
		taskType = DeleteTaskType.QUARANTINE;
		for (final ThreatInfo info : getQuarantinableInfos()) {
			quarantineInBackground(new ThreatInfoWrapper(info));
		}

		isViewReady();
	}

	public final void handleBack()
	{
		// Resets threat state and starts a scan if one is allowed and none is running. Then, in
		// order of preference, it asks for a full scan, offers the rate prompt, or passes back to
		// the host activity.
		AppComponents.getMainComponent().getThreatComponent().resetState();
		if (AppComponents.getMainComponent().getCureComponent().canScan() &&
				!AppComponents.getMainComponent().getCureComponent().isScanning())
			AppComponents.getMainComponent().getCureComponent().startScan();

		if (fullScanThreat != null && fullScanThreat.isFullScan())
		{
			final ThreatAction action = ThreatAction.SHOW_NEED_FULL_SCAN;
			action.setThreatInfoWrapper(fullScanThreat);
			showAction(action);
		}
		else if (rateAllowed && WidgetIntentFactory.getInstance().canShowRate())
			showAction(ThreatAction.SHOW_RATE);
		else if (null != getView())
			((Activity) getView().getHost()).onBackPressed();
	}

	public final void addReadOnlyAreaThreat()
	{
		// Creates a placeholder threat that handleBack checks with isFullScan, stops onRetry from
		// showing the upgrade check again, and ignores the five read-only area threat names
		// everywhere before notifying observers of the table.
		fullScanThreat = new ThreatInfoWrapper(new ThreatInfo("read-only.area", "", "", 0));
		pendingAction.setRepeated(false);
		threatsTable.ignoreEverywhere("read-only.area.added.threat");
		threatsTable.ignoreEverywhere("read-only.area.changed.threat");
		threatsTable.ignoreEverywhere("read-only.area.deleted.threat");
		threatsTable.ignoreEverywhere("read-only.area.dir.added.threat");
		threatsTable.ignoreEverywhere("read-only.area.dir.deleted.threat");
		notifier.notifyChange(5, threatsTable.getUri());

		AppComponents.getMainComponent().getPreferenceComponent().setNotificationsEnabled(false);
		AppComponents.getRootComponent().getUpdateComponent().refreshDatabase();
	}

	public final void setMonitoring(final boolean monitoring)
	{
		this.monitoring = monitoring;
		// Every call with true starts a new thread. It force-stops the listed threat packages
		// every 500 ms until monitoring turns false or a newer thread takes its place, and an
		// exception only skips to the next round.
		if (monitoring)
		{
			// Keeps stopping the threat packages while the screen is shown
			monitor = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					while (ThreatsFragmentPresenter.this.monitoring && monitor == Thread.currentThread())
					{
						try
						{
							for (final String packageName : AppComponents.getSettingsComponent().getThreatsTable().getThreatPackages())
								DateFormatter.forceStopPackage(MyContext.getContext(), packageName);
							Thread.sleep(500L);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			});
			monitor.start();
		}
	}

	public final void setThreatWrappers(final List<ThreatInfoWrapper> wrappers)
	{
		this.threatWrappers = wrappers;
	}

	/**
	 * A wrapper can appear in both lists. New lists are built and swapped in, then the summary
	 * state is recomputed from them.
	 */
	public final void updateThreatLists(final List<ThreatInfoWrapper> wrappers)
	{
		if (getView() != null)
			getView().updateThreats(wrappers);

		final List<ThreatInfo> deletableInfos = new ArrayList<>();
		final List<ThreatInfo> quarantinableInfos = new ArrayList<>();

		for (final ThreatInfoWrapper wrapper : wrappers)
		{
			if (wrapper.isDeletable())
				deletableInfos.add(wrapper.getThreatInfo());
			if (wrapper.isQuarantinable())
				quarantinableInfos.add(wrapper.getThreatInfo());
		}

		this.deletableInfos = deletableInfos;
		this.quarantinableInfos = quarantinableInfos;
		updateSummary();
	}

	public final void setRateAllowed(final boolean rate)
	{
		rateAllowed = rate;
	}

	/**
	 * Tells postCureResult how to read a result. DELETE and QUARANTINE only distinguish 0 from
	 * everything else, while CURE goes through applyCureResult.
	 */
	public enum DeleteTaskType
	{
		DELETE,
		QUARANTINE,
		CURE
	}

	/**
	 * On Android N or later, requests access to the first storage volume with code 254. On Q or
	 * later the intent comes from StorageIntents. With no view, no volume, an older version or no
	 * intent, it finishes at once and returns null.
	 */
	public class RequestUri implements UserAction
	{
		private Uri mUri;
		private volatile boolean mFinished;

		@Override public void onDialogInteraction(final String aTag)
		{
		}

		public Uri process()
		{
			mainHandler.post(new Runnable()
			{
				@Override public void run()
				{
					if (null != getView())
					{
						final StorageManager storageManager
								= (StorageManager) getView().getContext().getSystemService(Context.STORAGE_SERVICE);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && null != storageManager)
						{
							final List<StorageVolume> availableVolumes = storageManager.getStorageVolumes();
							if (availableVolumes.isEmpty())
								mFinished = true;
							else
							{
								final StorageVolume externalVolume = availableVolumes.get(0);
								final Intent volumeRequest;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
									volumeRequest = StorageIntents.createAccessIntent(externalVolume);
								else
									volumeRequest = externalVolume.createAccessIntent("");

								if (null == volumeRequest)
									mFinished = true;
								else
									getView().startActivityForResult(volumeRequest, 254);
							}
						}
						else
							mFinished = true;
					}
					else
						mFinished = true;
				} });

			while (!mFinished && !Thread.interrupted())
				Thread.yield();

			return mUri;
		}

		@Override
		public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
		{
			switch (requestCode)
			{
				case 254:
					// A cancelled picker usually returns no data, which leaves mUri null but still
					// ends the wait.
					mUri = data != null ? data.getData() : null;
					if (null != mUri && null != getView())
					{
						getView().getContext().getContentResolver().takePersistableUriPermission(mUri,
								data.getFlags() & (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
					}

					mFinished = true;
					break;
				default:
					break;
			}
		}
		@Override public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) { }
	}

	public class RequestPermissionUserAction implements UserAction
	{
		private volatile boolean mFinished;
		private volatile boolean mGranted;

		@Override
		public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		}

		@Override
		public void onDialogInteraction(final String aTag) {
		}

		@Override
		public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
		{
			mGranted = true;
			for (final int grantResult : grantResults)
			{
				if (grantResult == PackageManager.PERMISSION_DENIED)
				{
					mGranted = false;
					break;
				}
			}

			mFinished = true;
		}

		public boolean process()
		{
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (getView() != null)
						getView().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
							, 507);
					else
						mFinished = true;
				}
			});

			while (!mFinished && !Thread.interrupted())
				Thread.yield();

			return mGranted;
		}
	}

		/**
		 * Asks the view for directory access with code 970. A cancelled result or the cancel
		 * dialog tag makes process return false. Any other result hands the returned URI to
		 * threatOperator, and a missing view ends the wait without counting as a cancel.
		 */
		public class RequestSdCardAccess implements UserAction
	{
		private final ThreatInfoWrapper mThreatInfoWrapper;
		private volatile boolean mFinished;
		private volatile boolean mCanceled;

		public RequestSdCardAccess(final ThreatInfoWrapper aThreatInfoWrapper)
		{
			mThreatInfoWrapper = aThreatInfoWrapper;
		}

		public boolean process()
		{
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (getView() != null)
						getView().requestDirectoryAccess(mThreatInfoWrapper.getThreatName(), 970);
					else
						mFinished = true;
				}
			});

			while (!mFinished && !Thread.interrupted())
				Thread.yield();

			return !mCanceled;
		}

		@Override
		public void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
		{
			switch (requestCode)
			{
				case 970:
					if (resultCode == Activity.RESULT_CANCELED)
					{
						mCanceled = true;
					}
					else if (intent != null)
					{
						threatOperator.setUri(intent.getData());
					}

					mFinished = true;
					break;
			}
		}

		@Override
		public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
		{

		}

		@Override
		public void onDialogInteraction(final String aTag)
		{
			if ("user_permission_sdcard_cancel".equals(aTag))
			{
				mCanceled = true;
				mFinished = true;
			}
		}
	}

	/**
	 * Shows the dialog for the given id and treats any dialog interaction as its dismissal.
	 */
	public class ShowErrorDialog implements UserAction
	{
		private final ThreatsFragment.DialogId mDialogId;
		private final ThreatInfoWrapper mThreatInfoWrapper;
		private volatile boolean mFinished;

		public ShowErrorDialog(final ThreatInfoWrapper aThreatInfoWrapper, final ThreatsFragment.DialogId aDialogId)
		{
			mThreatInfoWrapper = aThreatInfoWrapper;
			mDialogId = aDialogId;
		}

		@Override
		public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
		{

		}

		@Override
		public void onDialogInteraction(final String aTag)
		{
			mFinished = true;
		}

		@Override
		public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
		{

		}

		public void process()
		{
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (getView() != null)
						getView().showDialog(mDialogId, mThreatInfoWrapper);
					else
						mFinished = true;
				}
			});

			while (!mFinished && !Thread.interrupted())
				Thread.yield();
		}
	}

	/**
	 * Only the "confirm_accessibility" tag accepts the delete. Any other tag ends the wait as a
	 * refusal, and a missing view also returns false.
	 */
	public class ConfirmDeleteAccessibilityApp implements UserAction
	{
		private final ThreatInfoWrapper mThreatInfoWrapper;
		private volatile boolean mFinished;
		private volatile boolean mAccepted;

		public ConfirmDeleteAccessibilityApp(final ThreatInfoWrapper aThreatInfoWrapper)
		{
			mThreatInfoWrapper = aThreatInfoWrapper;
		}

		@Override
		public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
		{

		}

		@Override
		public void onDialogInteraction(final String aTag)
		{
			if ("confirm_accessibility".equals(aTag))
				mAccepted = true;
			mFinished = true;
		}

		@Override
		public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
		{

		}

		public boolean process()
		{
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (getView() != null)
						getView().showDialog(ThreatsFragment.DialogId.VIR_USE_ACCESSIBILITY, mThreatInfoWrapper);
					else
						mFinished = true;
				}
			});

			while (!mFinished && !Thread.interrupted())
				Thread.yield();

			return mAccepted;
		}
	}
}
