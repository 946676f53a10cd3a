package com.cyrovik.antivirus.lib;

import com.cyrovik.R;

/**
 * Styles of the older screens under the names the code uses.
 */
public class Styles {

    // issue 10: send, short link, about
    public static final int errorText = R.style.ErrorText;
}
