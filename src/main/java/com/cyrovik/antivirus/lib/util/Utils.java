package com.cyrovik.antivirus.lib.util;

import android.content.res.Resources;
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
}
