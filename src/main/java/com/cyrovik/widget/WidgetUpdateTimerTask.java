/*
 * A timer task that, on each run on the timer's own thread, advances the update icon through
 * MediumWidgetProvider for the held service.
 */
package com.cyrovik.widget;

import java.util.TimerTask;

/**
 * Moves the widget's update icon on by one frame each time it runs, while the update service runs.
 */
public class WidgetUpdateTimerTask extends TimerTask {

    private final LightUpdateService service;

    public WidgetUpdateTimerTask(LightUpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        MediumWidgetProvider.animateUpdateIcon(service);
    }
}
