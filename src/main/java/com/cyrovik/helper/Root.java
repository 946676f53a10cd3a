/*
 * Checks a fixed list of su paths and answers true at the first that exists; the file is not run
 * or read.
 */
package com.cyrovik.helper;

import java.io.File;

/**
 * Whether the device is rooted: an "su" binary lies in one of the usual places.
 */
public class Root {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
