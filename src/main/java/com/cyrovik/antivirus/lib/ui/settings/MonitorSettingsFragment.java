/*
 * Monitor settings screen that keeps its preferences in step with a MonitorController. The
 * controller's state-change callback posts a MonitorStateTask to the main handler. onStart resets
 * the controller's active flag and then syncs the screen right away. Clicks on the switch, the
 * system checkbox and the replay entry go to their own handlers, and replay waits for confirmation
 * in onDialogInteraction. updateSpiderPrefs decides which dependent preferences are enabled. The
 * controller and monitorEnabled are shared by every handler.
 */
package com.cyrovik.antivirus.lib.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import java.lang.ref.WeakReference;

import com.cyrovik.antivirus.lib.monitor.MonitorController;

import unnamed.AppComponents;
import unnamed.ConfirmDialog;
import unnamed.DateFormatter;
import unnamed.DialogListener;
import unnamed.DownloadResources;
import unnamed.PreferenceResources;

public class MonitorSettingsFragment extends PreferenceFragmentCompat implements DialogListener
{
    /**
     * Bound to the main looper, so posted tasks run on the UI thread no matter which thread calls
     * onStateChanged.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreate and cleared in onDestroy, so every use checks for null first.
     */
    public MonitorController monitor;
    /**
     * Read from prefs once in onCreate; nothing in this class updates it later, so handlers see
     * that snapshot.
     */
    public boolean monitorEnabled;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (DateFormatter.isMonitorSupported())
        {
            // re-apply the stored default mode
            AppComponents.getInstance().getSettings().setDefaultMode(AppComponents.getInstance().getSettings().getDefaultMode());
        }

        monitorEnabled = AppComponents.getInstance().getPrefs().isMonitorEnabled();

        // If onCreate runs again on the same instance, the existing controller is kept.
        if (monitor == null)
        {
            monitor = new MonitorController(getActivity())
            {
                @Override public void onStateChanged(Context context)
                {
                    // Always posts instead of applying directly, so the preference changes happen
                    // on the main thread.
                    scheduleMonitorUpdate(true);
                }
            };
        }
    }

    @Override public void onResume()
    {
        super.onResume();

        if (monitor != null)
        {
            // Asks the controller to refresh each time the screen resumes.
            monitor.refresh();
        }
    }

    @Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        setPreferencesFromResource(PreferenceResources.MONITOR_PREFS, rootKey);
    }

    @Override public boolean onPreferenceTreeClick(Preference preference)
    {
        switch (preference.getKey())
        {
            case "SwitchMonitor":
                // Each cast assumes the widget type that the XML declares for that key.
                onSwitchMonitorChanged(((SwitchPreferenceCompat) preference).isChecked());
                return true;

            case "SpiderSys":
                onSpiderSysChanged(((CheckBoxPreference) preference).isChecked());
                return true;

            case "ReplaySys":
                // The replay action is not done here; it happens only after the user confirms in
                // onDialogInteraction.
                showConfirmDialog();
                return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override public void onDestroy()
    {
        super.onDestroy();

        // After this, callbacks and handlers see null. A queued MonitorStateTask holds the
        // fragment only weakly.
        monitor = null;
    }

    /**
     * SysParan follows the checkbox alone. ReplaySys also needs isMonitorAllowed, but unlike
     * updateSpiderPrefs this path does not check isSysParanAllowed. findPreference returns null
     * for a key that MONITOR_PREFS lacks, so both keys must exist.
     */
    public void onSpiderSysChanged(boolean on)
    {
        if (monitor != null)
        {
            monitor.setSysEnabled(on);
        }

        Preference sysParan = findPreference("SysParan");
        sysParan.setEnabled(on);

        Preference replaySys = findPreference("ReplaySys");
        replaySys.setEnabled(on && AppComponents.getInstance().getSettings().isMonitorAllowed());
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // After recreation, the fragment manager restores an open ConfirmDialog. It is found by
        // the tag used in showConfirmDialog and given this fragment as its listener again, so an
        // "ok" still reaches onDialogInteraction.
        if (savedInstanceState != null)
        {
            Fragment fragment = getParentFragmentManager().findFragmentByTag("ConfirmDialog");

            if (fragment instanceof ConfirmDialog)
            {
                ((ConfirmDialog) fragment).setListener(this);
            }
        }
    }

    public void showConfirmDialog()
    {
        // When the monitor is not allowed, the click shows nothing and changes nothing.
        if (AppComponents.getInstance().getSettings().isMonitorAllowed())
        {
            ConfirmDialog dialog = ConfirmDialog.newInstance(DownloadResources.CONFIRM_MONITOR_TITLE, DownloadResources.CONFIRM_MONITOR_MESSAGE);
            dialog.setListener(this);
            dialog.show(getParentFragmentManager(), "ConfirmDialog");
        }
    }

    /**
     * Only acts on the monitor when the onCreate snapshot says it is enabled. With at least one
     * license, an inactive controller has auto-start turned off and the shared monitor runner is
     * stopped, while an active controller is stopped directly. With no license, only a toast is
     * shown. The dependent preferences are updated in every case.
     */
    public void onSwitchMonitorChanged(boolean on)
    {
        if (monitorEnabled)
        {
            if (AppComponents.getInstance().getLicenseStore().getCount() > 0)
            {
                if (monitor != null && !monitor.isActive())
                {
                    monitor.setAutoStart(false);
                    AppComponents.getInstance().getMonitorRunner().stop();
                }
                else if (monitor != null)
                {
                    monitor.stop();
                }
            }
            else
            {
                Toast.makeText(getActivity(), DownloadResources.NO_LICENSE_MESSAGE,
                        Toast.LENGTH_SHORT).show();
            }
        }

        // This is false when the controller has already been released.
        boolean hasVirusBase = monitor != null && monitor.isLicenseAvailable();

        updateSpiderPrefs(on, hasVirusBase);
    }

    /**
     * The switch shows isChecked, but it is enabled only when enabled is true and at least one
     * license exists. For example, enabled true with a license count of 0 leaves the switch
     * disabled.
     */
    public void applyMonitorState(boolean enabled, boolean isChecked, boolean allowed)
    {
        SwitchPreferenceCompat f = (SwitchPreferenceCompat) findPreference("SwitchMonitor");
        f.setChecked(isChecked);
        f.setEnabled(enabled && AppComponents.getInstance().getLicenseStore().getCount() > 0);

        updateSpiderPrefs(isChecked, allowed);
    }

    /**
     * Every detection entry follows on. SysParan also needs isSysParanAllowed, and ReplaySys needs
     * on, allowed and that same setting. For example, on=true with allowed=false enables
     * everything except ReplaySys. Each key must exist in the XML, or findPreference returns null.
     */
    public void updateSpiderPrefs(boolean on, boolean allowed)
    {
        boolean allowParan = AppComponents.getInstance().getSettings().isSysParanAllowed();

        Preference arcPrefs = findPreference("SpiderArc");
        arcPrefs.setEnabled(on);

        Preference sdPrefs = findPreference("SpiderSD");
        sdPrefs.setEnabled(on);

        Preference sysOn = findPreference("SpiderSys");
        sysOn.setEnabled(on);

        Preference sysPrefs = findPreference("SysParan");
        sysPrefs.setEnabled(on && allowParan);

        Preference replaySysPrefs = findPreference("ReplaySys");
        replaySysPrefs.setEnabled(on && allowed && allowParan);

        Preference spiderDetectUnknown = findPreference("SpiderDetectUnknown");
        spiderDetectUnknown.setEnabled(on);

        Preference spiderDetectAdware = findPreference("SpiderDetectAdware");
        spiderDetectAdware.setEnabled(on);

        Preference spiderDetectDialer = findPreference("SpiderDetectDialer");
        spiderDetectDialer.setEnabled(on);

        Preference spiderDetectJoke = findPreference("SpiderDetectJoke");
        spiderDetectJoke.setEnabled(on);

        Preference spiderDetectProgram = findPreference("SpiderDetectProgram");
        spiderDetectProgram.setEnabled(on);

        Preference spiderDetectTool = findPreference("SpiderDetectTool");
        spiderDetectTool.setEnabled(on);

        Preference spiderDetectUnsafe = findPreference("SpiderDetectUnsafe");
        spiderDetectUnsafe.setEnabled(on);
    }

    /**
     * Takes a snapshot: the switch is checked only while the controller is active, and allowed is
     * true only when it is also licensed and isMonitorAllowed holds. With post true, the snapshot
     * is queued for the main handler; otherwise it is applied at once. A queued task applies the
     * values from scheduling time, not from when it runs.
     */
    public void scheduleMonitorUpdate(boolean post)
    {
        boolean enabled = monitorEnabled;
        boolean isChecked = false;
        boolean allowed = false;

        if (monitor != null && monitor.isActive())
        {
            isChecked = true;

            if (monitor.isLicenseAvailable())
            {
                allowed = AppComponents.getInstance().getSettings().isMonitorAllowed();
            }
        }

        if (post)
        {
            MonitorStateTask task = new MonitorStateTask(enabled, isChecked, allowed);
            task.setFragment(this);

            handler.post(task);
        }
        else
        {
            applyMonitorState(enabled, isChecked, allowed);
        }
    }

    @Override public void onStart()
    {
        super.onStart();

        if (monitor != null)
        {
            // The active flag is reset before the snapshot is taken, so the first sync reflects
            // the controller's state after that reset.
            monitor.setActive(false);
            scheduleMonitorUpdate(false);
        }
    }

    /**
     * Only "ok" does anything, and selected must be non-null because equals is called on it. The
     * allowed check is repeated because the setting may have changed while the dialog was open.
     * The toast is only a notice: ReplaySys is still disabled and the started flag is still
     * cleared afterwards.
     */
    @Override public void onDialogInteraction(String selected)
    {
        if (selected.equals("ok"))
        {
            if (AppComponents.getInstance().getSettings().isMonitorAllowed())
            {
                if (monitor != null && monitor.isRunning())
                {
                    Toast.makeText(getActivity(), DownloadResources.MONITOR_ACTIVE_MESSAGE,
                            Toast.LENGTH_SHORT).show();
                }

                Preference p = findPreference("ReplaySys");
                p.setEnabled(false);
                AppComponents.getInstance().getSettings().setMonitorStarted(false);
            }
        }
    }


    /**
     * Carries one snapshot of the screen state to the main thread. It holds the fragment weakly,
     * so a queued task does not keep a destroyed fragment alive, and run does nothing once the
     * fragment is gone.
     */
    public static class MonitorStateTask implements Runnable
    {
        public WeakReference<MonitorSettingsFragment> fragment;
        public final boolean                          monitorOn;
        public final boolean                          switchChecked;
        public final boolean                          hasLicense;

        /**
         * The third argument receives the allowed value computed in scheduleMonitorUpdate and is
         * passed to applyMonitorState in that same position.
         */
        public MonitorStateTask(boolean monitorEnabled, boolean switchChecked, boolean hasLicense)
        {
            this.monitorOn = monitorEnabled;
            this.switchChecked = switchChecked;
            this.hasLicense = hasLicense;
        }

        @Override public void run()
        {
            if (fragment != null && fragment.get() != null)
            {
                fragment.get().applyMonitorState(monitorOn, switchChecked, hasLicense);
            }
        }

        /**
         * Must be called before posting; without it run finds no fragment and does nothing.
         */
        public void setFragment(MonitorSettingsFragment fragment)
        {
            this.fragment = new WeakReference<>(fragment);
        }
    }
    public static MonitorSettingsFragment newInstance()
    {
        return new MonitorSettingsFragment();
    }
}
