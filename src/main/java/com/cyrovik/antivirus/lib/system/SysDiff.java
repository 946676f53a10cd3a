/*
 * Result of a system scan returned by SysScanEngine.scanSys: a completion flag and the file
 * changes found.
 */
package com.cyrovik.antivirus.lib.system;

public class SysDiff {

    public boolean isComplete;
    public SysDiffFile[] files;

    public SysDiff(boolean isComplete, SysDiffFile[] files) {

        this.isComplete = isComplete;
        this.files = files;
    }
}
