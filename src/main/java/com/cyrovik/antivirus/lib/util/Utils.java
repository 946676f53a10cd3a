/*
 * Static helpers that fill views from resources and format values: link lines built from two
 * parallel string arrays, HTML-escaped link text, byte counts scaled to the largest fitting unit,
 * the storage state, and a package icon with a fallback.
 */
package com.cyrovik.antivirus.lib.util;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrovik.R;

import java.util.Locale;

/**
 * Helpers of the older screens.
 */
public class Utils {

    /**
     * Fills the layout with one link a line to the maker's pages (arrays social_link_names and
     * social_link_targets).
     */
    public static void setupSocialLinks(LinearLayout layout) {
        final Resources resources = layout.getResources();
        final String[] names = resources.getStringArray(R.array.social_link_names);
        final String[] targets = resources.getStringArray(R.array.social_link_targets);
        // Pairs the arrays by index and stops at the shorter one, so an extra name or target is
        // left out.
        for (int i = 0; i < names.length && i < targets.length; i++) {
            final TextView link = new TextView(layout.getContext());
            CommonUtils.setTextWithLink(link, names[i], names[i], targets[i]);
            layout.addView(link);
        }
    }


    /**
     * A byte count as text: "512 B", "1.5 KB", "2.0 MB", "1.2 GB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        final String[] units = {"KB", "MB", "GB", "TB"};
        // Example: 1536 bytes gives 1.5 and the loop does not run, so "1.5 KB"; 1048576 gives
        // 1024.0, and one pass makes 1.0, so "1.0 MB".
        double size = bytes / 1024.0;
        int unit = 0;
        // Stops at TB, so larger counts show as more than 1024 TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * Shows the text followed by a link whose words are linkText and whose target is href.
     */
    public static void setLinkText(TextView view, String text, String linkText, String href) {
        // Every piece is escaped, so markup in the text or a quote in href is shown literally and
        // cannot close the tag early.
        view.setText(Html.fromHtml(Html.escapeHtml(text) + " <a href=\"" + Html.escapeHtml(href) + "\">"
                + Html.escapeHtml(linkText) + "</a>"));
        // Without this movement method the link is drawn but does not respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


    /**
     * The app's icon, or the default icon when the package is not installed (or null).
     */
    public static Drawable getPackageIcon(String packageName, int defaultIcon) {
        final PackageManager manager = MyContext.getContext().getPackageManager();
        // A null name skips the lookup and goes straight to the default.
        if (packageName != null) {
            try {
                return manager.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: the default icon
            }
        }
        return MyContext.getContext().getResources().getDrawable(defaultIcon);
    }
}
