/*
 * Shows an overlay banner at the top of the screen for one package, then runs one of two polling
 * loops on a background thread for up to a minute: it either relaunches the package or keeps the
 * threats screen in front. onStartCommand reads the package name and a parent activity class from
 * the intent extras. It uses a process lookup to decide whether the package was closed, shows the
 * overlay, and picks the loop. Each loop ends with stopSelf, after which onDestroy removes the
 * view kept in the shared overlayView field. A later start command can start a new thread while an
 * earlier loop still runs.
 */
package com.cyrovik.antivirus.lib.threats;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrovik.WidgetIntentFactory;
import com.cyrovik.antivirus.lib.util.MyContext;

import java.util.List;

import unnamed.Log;
import unnamed.ProcessUtils;
import unnamed.LaunchIntents;
import unnamed.DownloadResources;
import unnamed.LayoutIds;
import unnamed.MenuIds;

public class ThreatWindowService extends Service
{
	@Override
	public IBinder onBind(final Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	/**
	 * Holds the overlay currently attached to the window manager. showOverlayWindow replaces it
	 * and onDestroy removes it; it stays null if overlay permission was never granted.
	 */
	public View overlayView;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when no overlay was ever added, for example when overlay permission is missing on
		// API 23 and later.
		if (overlayView != null) {
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(overlayView);
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// A null intent arrives when the system restarts this sticky service after killing it;
		// with no package to watch, the service stops at once.
		if (intent == null) {
			stopSelf();
			return START_STICKY;
		}
		// The caller must supply extras with "packageName"; "parent" is the activity class opened
		// once the package is no longer installed.
		final String packageName = intent.getExtras().getString("packageName");
		final Class parent = (Class)intent.getExtras().getSerializable("parent");

		if (packageName == null) {
			stopSelf();
			return START_STICKY;
		}
		// A null process lookup counts as closed: the overlay keeps its default text and the
		// package is relaunched. Otherwise the overlay text is replaced and the threats screen is
		// kept in front.
		final boolean wasClosed = ProcessUtils.findProcess(this, packageName) == null;
		showOverlayWindow(wasClosed);
		if (wasClosed) {
			launchAppWhenPresent(packageName, parent);
		}
		else {
			keepTaskInFront(packageName);
		}
		return START_STICKY;
	}

	public final void keepTaskInFront(final String packageName) {
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Elapsed realtime counts from boot, so changing the wall clock does not stretch
				// or cut the one-minute limit.
				final long start = SystemClock.elapsedRealtime();
				// Poll for up to a minute while the package's process is still running
				do {
					try {
						// Interruption is ignored, so a shortened sleep only makes the next check
						// come early; at 400 ms per round the loop makes about 150 checks in 60 s.
						Thread.sleep(400);
					} catch (final InterruptedException e) {
					}
					if (ProcessUtils.findProcess(ThreatWindowService.this, packageName) == null)
						break;
					// Tasks are only inspected and moved on KitKat and older; on newer versions
					// the loop just waits for the process to go away or for the minute to pass.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
						final ActivityManager am = (ActivityManager)getApplication().getSystemService(Context.ACTIVITY_SERVICE);
						try {
							// Of the five most recent tasks, each whose base activity class equals
							// the component of the threats intent is moved to the front, with the
							// home screen placed behind it.
							final List<RunningTaskInfo> taskList = am.getRunningTasks(5);
							final Intent threatIntent = WidgetIntentFactory.getApp()
									.getThreatsIntent(MyContext.getContext());
							final String mainThreatActivity = threatIntent.getComponent().getClassName();
							for (final RunningTaskInfo taskInfo : taskList) {
								final String currentBaseActivity = taskInfo.baseActivity.getClassName();
								if (currentBaseActivity.equals(mainThreatActivity)) {
									am.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
								}
							}
						} catch (final Exception e) {
							// A failure in one round is logged and polling continues.
							Log.log(e.toString());
						}
					}
				} while ((SystemClock.elapsedRealtime() - start) < 60 * 1000L);
				// Reached when the process lookup returns null or after 60 000 ms; stopping the
				// service lets onDestroy remove the overlay.
				stopSelf();
			}
		});
		thread.start();
	}

	public final void launchAppWhenPresent(final String packageName, final Class parent) {
		final PackageManager packageManager = getPackageManager();
		// Without a package manager there is nothing to poll, so the service stops before any
		// thread starts.
		if (packageManager == null) {
			stopSelf();
			return;
		}

		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final long start = SystemClock.elapsedRealtime();
				ApplicationInfo info;
				// Relaunch the package until it runs again; once it is removed, return to the parent screen
				for (;;) {
					try {
						Thread.sleep(400);
					} catch (final InterruptedException e) {
					}

					try {
						// NameNotFoundException means the package is no longer installed. The
						// parent activity is then started in a fresh, cleared task with
						// "remfinish" holding the package name, and the loop ends.
						info = packageManager.getApplicationInfo(packageName, 0);
					} catch (final NameNotFoundException e) {
						final Intent intent = new Intent(getApplicationContext(), parent);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.putExtra("remfinish", packageName);
						startActivity(intent);
						break;
					}

					if (info == null) {
						continue;
					}

					// Relaunching stops as soon as the process lookup finds the package running.
					if (ProcessUtils.findProcess(ThreatWindowService.this, packageName) != null) {
						break;
					}

					// Otherwise the launch intent is fired again every round; REORDER_TO_FRONT
					// brings an existing activity forward instead of stacking a new one.
					final Intent intent = LaunchIntents.forPackage(packageName);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY |
							Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);

					// The time check comes after the launch, so the round that passes 60 000 ms
					// still fires one more launch.
					if ((SystemClock.elapsedRealtime() - start) >= 60 * 1000L) {
						break;
					}
				}
				stopSelf();
			}
		});
		thread.start();
	}

	public void showOverlayWindow(final boolean isNewRun) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Without overlay permission nothing is shown, and overlayView keeps whatever it held
			// before.
			if (!Settings.canDrawOverlays(getBaseContext())) {
				return;
			}
		}

		final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Removing the previous view first keeps a single overlay attached when the service
		// receives another start command.
		if (overlayView != null) {
			wm.removeView(overlayView);
		}
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		overlayView = inflater.inflate(LayoutIds.OVERLAY_LAYOUT, null);

		// The window is full width and as tall as its content. Its type is
		// TYPE_APPLICATION_OVERLAY from Android O on and TYPE_SYSTEM_ALERT before that.
		// NOT_FOCUSABLE with NOT_TOUCH_MODAL lets keys and touches outside the banner reach the
		// app underneath.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT
		);
		params.gravity = Gravity.TOP;
		// Only when the package was already running is the layout text replaced; a fresh run keeps
		// the layout's own text.
		if (!isNewRun) {
			final TextView text = overlayView.findViewById(MenuIds.OVERLAY_TEXT);
			text.setText(DownloadResources.OVERLAY_MESSAGE);
		}
		wm.addView(overlayView, params);
	}

}
