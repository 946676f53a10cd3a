/*
 * Changes only the address; on a device with no app for the market scheme, the base class catches
 * the ActivityNotFoundException.
 */
package com.cyrovik.activities;

import android.app.Activity;
import android.net.Uri;

/**
 * The purchase button of a Google Play build: opens the app's page in the Play store app.
 */
public class GooglePlayClickListener extends FullVersionClickListener {

    public GooglePlayClickListener(Activity activity) {
        super(activity);
    }

    @Override
    protected Uri getAddress() {
        return Uri.parse("market://details?id=" + activity.getPackageName());
    }
}
