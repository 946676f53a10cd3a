/*
 * Maps the older screens' text style names to this app's style resource ids; callers pass them
 * wherever a style id is expected.
 */
package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * Styles of the older screens under the names the code uses.
 */
public class Styles {

    public static final int errorText = R.style.ErrorText;
    public static final int TitleText = R.style.TitleText;
    /**
     * The _Disable styles pair with TitleText and BodyText.
     */
    public static final int TitleText_Disable = R.style.TitleText_Disable;
    public static final int BodyText = R.style.BodyText;
    public static final int BodyTextTender = R.style.BodyTextTender;
    public static final int BodyText_Disable = R.style.BodyText_Disable;
    public static final int BodyText_Yellow = R.style.BodyText_Yellow;
    public static final int GreenTextNormal = R.style.GreenTextNormal;
}
