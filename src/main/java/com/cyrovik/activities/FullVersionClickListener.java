/*
 * Builds a VIEW intent from getAddress and hands it to the system; subclasses change only the
 * address.
 */
package com.cyrovik.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.DateFormatter;
import unnamed.UrlProvider;

/**
 * The purchase button: opens the full version's store address. Without an app that opens it the
 * failure is only logged.
 */
public class FullVersionClickListener implements View.OnClickListener {

    protected final Activity activity;

    public FullVersionClickListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * GooglePlayClickListener overrides this; the default reads the FULL_VERSION entry of
     * UrlProvider.
     */
    protected Uri getAddress() {
        return Uri.parse(UrlProvider.getUrl(UrlProvider.FULL_VERSION));
    }

    @Override
    public void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, getAddress()));
        } catch (ActivityNotFoundException e) {
            // The user gets no message, so the tap simply does nothing visible.
            DateFormatter.logException(e);
        }
    }
}
