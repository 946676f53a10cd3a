/*
 * Gives the record count through a static call that reads it fresh from the virus bases manager
 * each time; the shared instance holds no state.
 */
package com.cyrovik.antivirus.lib.util;

import unnamed.AppComponents;

/**
 * The record count of the loaded virus bases, as the scan engine reports it.
 */
public class VirusBaseStats {

    private static final VirusBaseStats instance = new VirusBaseStats();

    public static VirusBaseStats getInstance() {
        return instance;
    }

    public static int getRecordCount() {
        return AppComponents.getInstance().getVirusBasesManager().getRecordCount();
    }
}
