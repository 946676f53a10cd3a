/*
 * Value returned by SysScanEngine.getImage, holding a size, a system flag and a path.
 */
package com.cyrovik.antivirus.lib.system;

public class SysImage {

    public long size;
    public boolean isSystem;
    public String path;

    public SysImage(long size, boolean isSystem, String path) {

        this.size = size;
        this.isSystem = isSystem;
        this.path = path;
    }
}
