package com.google.android.apps.analytics.easytracking;

/**
 * STAND-IN for the old Google Analytics EasyTracker (the library is not served): an analytics
 * tracker that records and sends nothing.
 */
public class EasyTracker {

    private static final EasyTracker tracker = new EasyTracker();

    public static EasyTracker getTracker() {
        return tracker;
    }

    /**
     * The empty body ignores all three arguments, so no event is kept or sent, unlike the Google
     * Analytics library, whose tracker stores each event and sends it on to Google Analytics.
     */
    public void trackEvent(String category, String action, String label) {
    }
}
