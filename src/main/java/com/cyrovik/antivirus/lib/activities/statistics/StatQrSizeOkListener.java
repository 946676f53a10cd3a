/*
 * Adds nothing to QuarantineSizeOkListener: a click only dismisses its dialog.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.Activity;

/**
 * The 3.0 statistics' name for QuarantineSizeOkListener: closes the quarantine size dialog.
 */
public class StatQrSizeOkListener extends QuarantineSizeOkListener {

    public StatQrSizeOkListener(Activity activity) {
        super(activity);
    }
}
