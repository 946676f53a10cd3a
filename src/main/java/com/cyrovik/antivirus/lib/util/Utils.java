package com.cyrovik.antivirus.lib.util;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrovik.R;

/**
 * Helpers of the older About screen.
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
        for (int i = 0; i < names.length && i < targets.length; i++) {
            final TextView link = new TextView(layout.getContext());
            CommonUtils.setTextWithLink(link, names[i], names[i], targets[i]);
            layout.addView(link);
        }
    }

    // issue 4: threats

    /**
     * The app's icon, or the default icon when the package is not installed (or null).
     */
    public static Drawable getPackageIcon(String packageName, int defaultIcon) {
        final PackageManager manager = MyContext.getContext().getPackageManager();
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
