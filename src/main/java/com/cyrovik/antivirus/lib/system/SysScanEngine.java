/*
 * Java side of a native system scanner; every method is a JNI call, so its native library must be
 * loaded before any call, or UnsatisfiedLinkError is thrown.
 */
package com.cyrovik.antivirus.lib.system;

public class SysScanEngine {
    public native int init(String logFilePath, String... countries);
    public native int deinit();
    public native SysImage getImage();
    public native int resetImage();
    public native int saveLastImageAsOriginal();
    public native SysDiff scanSys(int dbType);
    public native void setStopImmediately(boolean value);
}
