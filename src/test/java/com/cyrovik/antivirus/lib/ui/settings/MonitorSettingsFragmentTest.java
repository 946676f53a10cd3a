package com.cyrovik.antivirus.lib.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.SwitchPreferenceCompat;

import com.cyrovik.R;
import com.cyrovik.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MonitorSettingsFragmentTest {

    @Test
    public void withoutLicenceTheSwitchOnlyShowsTheToast() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MonitorSettingsFragment fragment = MonitorSettingsFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "MonitorSettingsFragment").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        final SwitchPreferenceCompat monitorSwitch = fragment.findPreference("SwitchMonitor");
        assertFalse(monitorSwitch.isEnabled());
        fragment.onPreferenceTreeClick(monitorSwitch);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.monitor_no_license_message), ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNull(started.getComponent());
        }
    }
}
