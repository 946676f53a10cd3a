/*
 * One entry of a SysDiff, holding an integer change type code, the affected path and whether that
 * path is a directory.
 */
package com.cyrovik.antivirus.lib.system;

public class SysDiffFile {

    public int changeType;
    public String path;
    public boolean isDirectory;

    public SysDiffFile(int changeType, String path, boolean isDirectory) {

        this.changeType = changeType;
        this.path = path;
        this.isDirectory = isDirectory;
    }
}
