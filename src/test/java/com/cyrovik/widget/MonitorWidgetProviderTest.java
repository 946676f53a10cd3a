/*
 * Exercises two home-screen widgets against Robolectric's widget manager. MonitorWidgetProvider
 * draws its text from the auto-start setting and opens MainActivity when that setting is off.
 * MediumWidgetProvider handles MonitorClick and ScanerClick broadcasts. MonitorClick flips auto
 * start from the value it reads at tap time and starts MonitorService when turning it on, and
 * ScanerClick opens ScanerActivity. The setting is shared through AppComponents, so each step sets
 * it explicitly before acting.
 */
package com.cyrovik.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.activities.scaner.ScanerActivity;
import com.cyrovik.antivirus.lib.monitor.MonitorService;
import com.cyrovik.ui.main.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppComponents;

@RunWith(RobolectricTestRunner.class)
public class MonitorWidgetProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void widgetShowsTheMonitorOrOpensTheAppWhenItIsOff() {
        // createWidget places a widget of this provider with the given layout and returns its id,
        // which getViewFor later uses to read the drawn views.
        final int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MonitorWidgetProvider.class, R.layout.widget_monitor);

        AppComponents.getInstance().getSettings().setAutoStart(true);
        // With auto start on, the update must start nothing.
        new MonitorWidgetProvider().updateWidget(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.widget_monitor_on),
                ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.widget_monitor_text)).getText().toString());

        AppComponents.getInstance().getSettings().setAutoStart(false);
        // With auto start off, the same update must start MainActivity.
        new MonitorWidgetProvider().updateWidget(app);
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void olderWidgetTogglesTheMonitorAndOpensTheScanner() throws Exception {
        AppComponents.getInstance().getSettings().getPreferences().edit().putBoolean("LicenseAgreementAccepted", true).commit();
        AppComponents.getInstance().getSettings().setAutoStart(false);
        // The widget is placed while auto start is off.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(MediumWidgetProvider.class, R.layout.widget_layout);
        // Switched on elsewhere after the widget was drawn: the tap acts on the state it finds.
        AppComponents.getInstance().getSettings().setAutoStart(true);

        // The first tap finds auto start on and turns it off; the second turns it back on.
        new MediumWidgetProvider().onReceive(app, new Intent(app, MediumWidgetProvider.class).setAction("MonitorClick"));
        assertFalse(AppComponents.getInstance().getSettings().isAutoStartEnabled());
        new MediumWidgetProvider().onReceive(app, new Intent(app, MediumWidgetProvider.class).setAction("MonitorClick"));
        assertTrue(AppComponents.getInstance().getSettings().isAutoStartEnabled());
        // Turning auto start on must start MonitorService, read as the first service in the queue.
        assertEquals(new ComponentName(app, MonitorService.class), shadowOf(app).getNextStartedService().getComponent());
        // The widget's views as last sent (the host here takes no update by provider name).
        final Field views = MediumWidgetProvider.class.getDeclaredField("views");
        views.setAccessible(true);
        assertEquals(String.format(app.getString(R.string.widget_medium_monitor_on), app.getString(R.string.app_name_text)),
                ((TextView) ((RemoteViews) views.get(null)).apply(app, null).findViewById(R.id.infoButtonBody)).getText().toString());

        // A scanner tap must start ScanerActivity.
        new MediumWidgetProvider().onReceive(app, new Intent(app, MediumWidgetProvider.class).setAction("ScanerClick"));
        assertEquals(new ComponentName(app, ScanerActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
    }
}
