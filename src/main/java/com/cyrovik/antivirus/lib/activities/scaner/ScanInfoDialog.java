/*
 * Builds one message from the titles, each on its own line. When detailed is set, each title is
 * followed by its description and a blank line. With titles A, B and descriptions a, b, detailed
 * gives "A\na\n\nB\nb" after the trim, and not detailed gives "A\nB".
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Explains the scans: each title, with its description when detailed.
 */
public class ScanInfoDialog extends AlertDialog {

    public ScanInfoDialog(Context context, String[] titles, String[] descriptions, boolean detailed) {
        super(context);
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            text.append(titles[i]).append('\n');
            // The index check lets the descriptions array be shorter than the titles: a title with
            // no description is shown alone, and extra descriptions are ignored.
            if (detailed && i < descriptions.length) {
                text.append(descriptions[i]).append("\n\n");
            }
        }
        setMessage(text.toString().trim());
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
    }
}
