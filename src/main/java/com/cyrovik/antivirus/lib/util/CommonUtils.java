/*
 * Static helpers with no shared state: checking the edition through the application object,
 * filling a header's title, turning part of a text into a link, and telling whether a folder has
 * subfolders.
 */
package com.cyrovik.antivirus.lib.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrovik.ICyroVikLibApplication;
import com.cyrovik.antivirus.lib.Ids;

/**
 * Helpers of the older screens: the edition, the screen header and texts with a link.
 */
public class CommonUtils {

    /**
     * True for the editions sold through Google Play.
     */
    public static boolean isGooglePlayVersion(Context context) {
        // The cast requires the application object to implement ICyroVikLibApplication, or it
        // throws ClassCastException.
        final ICyroVikLibApplication.CyroVikApplicationType type =
                ((ICyroVikLibApplication) context.getApplicationContext()).getApplicationType();
        return type == ICyroVikLibApplication.CyroVikApplicationType.GOOGLE_SHAREWARE
                || type == ICyroVikLibApplication.CyroVikApplicationType.GOOGLE_LIFE_LICENSE;
    }

    /**
     * Puts the app's name into a screen's header.
     */
    public static void initHeader(LinearLayout header) {
        ((TextView) header.findViewById(Ids.headerTitle))
                .setText(((ICyroVikLibApplication) header.getContext().getApplicationContext()).getBrandName());
    }

    /**
     * Shows text with linkText in it as a link to linkTarget.
     */
    public static void setTextWithLink(TextView view, String text, String linkText, String linkTarget) {
        final SpannableString spannable = new SpannableString(text);
        // Only the first occurrence of linkText becomes the link. If it is absent or empty, the
        // text is shown plain.
        final int start = text.indexOf(linkText);
        if (start >= 0 && !linkText.isEmpty()) {
            spannable.setSpan(new URLSpan(linkTarget), start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
        // Without LinkMovementMethod the span is drawn, but taps on it do nothing.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 1 when the folder holds folders (it can be opened in the tree), else 0.
     */
    public static int getFolderState(java.io.File folder) {
        // A null listing counts as no subfolders, and the loop returns as soon as it finds the
        // first directory.
        final java.io.File[] children = CyroVikEngine.ListFilesNoLinks(folder.getAbsolutePath());
        if (children != null) {
            for (java.io.File child : children) {
                if (child.isDirectory()) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
