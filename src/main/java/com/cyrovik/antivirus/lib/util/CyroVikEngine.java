package com.cyrovik.antivirus.lib.util;

import java.io.File;

import unnamed.DateFormatter;
import unnamed.Logger;

public class CyroVikEngine {

    /**
     * @noinspection unused
     */
    @Deprecated
    public static int dirSize;

    static {
        // Runs once, on first use of the class. Date formatting is set up before the native
        // Initialize() call, and that call's result is ignored.
        DateFormatter.initialize();
        Logger.logEvent("CyroVikEngine FilesPathInitialize");
        Initialize();
    }

    private static final CyroVikEngine instance = new CyroVikEngine();

    public static CyroVikEngine getInstance() {
        return instance;
    }

    @Deprecated
    private static void SetDirSize(final int size) {
        CyroVikEngine.dirSize = size;
    }

    static public native int IsDebugEngine();

    // writes a log message
    public static native void WriteToLog(String message);

    // returns list of files in the path folder
    public static native File[] ListFilesNoLinks(String path);

    // checks whether the file is writable
    public static native int CheckAccessFileWritable(String filename);

    // checks the .ini file
    public static native int CheckIniFile(String filename);

    // sets external memory path
    public static native void SetSDCardPath(String path);

    public static native int Initialize();

}
