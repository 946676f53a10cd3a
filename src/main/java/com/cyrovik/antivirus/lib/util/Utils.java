package com.cyrovik.antivirus.lib.util;

import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.Locale;

/**
 * Helpers of the older screens.
 */
public class Utils {

    // issue 7: statistics and quarantine

    /**
     * A byte count as text: "512 B", "1.5 KB", "2.0 MB", "1.2 GB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        final String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * Shows the text followed by a link whose words are linkText and whose target is href.
     */
    public static void setLinkText(TextView view, String text, String linkText, String href) {
        view.setText(Html.fromHtml(Html.escapeHtml(text) + " <a href=\"" + Html.escapeHtml(href) + "\">"
                + Html.escapeHtml(linkText) + "</a>"));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
