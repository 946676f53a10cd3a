/*
 * Checks the monitor settings page while a MonitorService is running but no licence is present.
 * The shadow application answers the controller's bind request with the service's binder, so the
 * page sees a running monitor. The page is then added to a fresh MainActivity. Its switch must
 * show the monitor as on yet stay disabled, and a click must only raise the no-licence toast.
 */
package com.cyrovik.antivirus.lib.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.SwitchPreferenceCompat;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.monitor.IMonitorService;
import com.cyrovik.antivirus.lib.monitor.MonitorService;
import com.cyrovik.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppComponents;

@RunWith(RobolectricTestRunner.class)
public class MonitorSettingsFragmentTest {

    @Test
    public void switchShowsTheRunningMonitorAndWithoutLicenceOnlyTheToast() {
        // The running monitor's service, as the screen's controller binds it.
        final Intent bind = new Intent(IMonitorService.class.getName()).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The service is created and started before any screen exists, so it is already running
        // when the page binds.
        final MonitorService service = Robolectric.buildService(MonitorService.class, new Intent()).create().startCommand(0, 1).get();
        // Any bindService call for this exact intent, with the IMonitorService action and the
        // app's package, is answered with this component and the service's own binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), MonitorService.class), service.onBind(bind));

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MonitorSettingsFragment fragment = MonitorSettingsFragment.newInstance();
        // commitNow attaches the fragment synchronously, and the idle that follows delivers the
        // bind callback and any updates the page posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "MonitorSettingsFragment").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        final SwitchPreferenceCompat monitorSwitch = fragment.findPreference("SwitchMonitor");
        assertTrue(monitorSwitch.isChecked());
        assertFalse(monitorSwitch.isEnabled());
        fragment.onPreferenceTreeClick(monitorSwitch);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.monitor_no_license_message), ShadowToast.getTextOfLatestToast());
        // The repeat of the system-area check needs a licence too.
        assertFalse(fragment.findPreference("ReplaySys").isEnabled());
        // Drains every service start recorded by the shadow application and requires each one to
        // have no component set.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNull(started.getComponent());
        }
        // Tells the controller held by AppComponents that the service is destroyed, once the
        // checks are done.
        AppComponents.getMonitorModule().getMonitorController().onServiceDestroyed();
    }
}
