/*
 * Calls loadBases only when the manager reports the bases unavailable, so init does nothing while
 * bases are present.
 */
package com.cyrovik.antivirus.lib.util;

import com.cyrovik.antivirus.lib.threats.VirusBasesManager;

import unnamed.AppComponents;

/**
 * Readies the engine for the older scan screens.
 */
public class ScanSetup {

    /**
     * Starts loading the virus bases when none are loaded.
     */
    public static void init() {
        final VirusBasesManager bases = AppComponents.getInstance().getVirusBasesManager();
        if (bases.isUnavailable()) {
            bases.loadBases(true);
        }
    }
}
