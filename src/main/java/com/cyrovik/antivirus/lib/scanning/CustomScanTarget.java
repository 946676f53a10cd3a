/*
 * Holds one mutable folder reference, which is null until setTarget is called.
 */
package com.cyrovik.antivirus.lib.scanning;

import java.io.File;

/**
 * The folder that a custom scan of the older screens checks.
 */
public class CustomScanTarget {

    private File target;

    public void setTarget(File target) {
        this.target = target;
    }

    public File getTarget() {
        return target;
    }
}
