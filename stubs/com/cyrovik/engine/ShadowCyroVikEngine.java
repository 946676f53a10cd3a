package com.cyrovik.engine;

import com.cyrovik.antivirus.lib.util.CyroVikEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import unnamed.Logger;

/**
 * Stand-in for the native helpers of CyroVikEngine (its native library can't be had): a
 * Robolectric shadow that does their work in Java (robolectric.properties names it).
 */
@Implements(CyroVikEngine.class)
public class ShadowCyroVikEngine {

    @Implementation
    protected static int IsDebugEngine() {
        return 0;
    }

    @Implementation
    protected static void WriteToLog(String message) {
        Logger.log(message);
    }

    /**
     * The files of the folder without symbolic links; null when it can't be listed.
     */
    @Implementation
    protected static File[] ListFilesNoLinks(String path) {
        return new File(path).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return !Files.isSymbolicLink(file.toPath());
            }
        });
    }

    /**
     * 1 when the file can be written, else 0.
     */
    @Implementation
    protected static int CheckAccessFileWritable(String filename) {
        final File file = new File(filename);
        return (file.exists() ? file.canWrite() : file.getAbsoluteFile().getParentFile().canWrite()) ? 1 : 0;
    }

    /**
     * 1 when the .ini file can be read as key=value lines, else 0.
     */
    @Implementation
    protected static int CheckIniFile(String filename) {
        try (java.io.Reader reader = Files.newBufferedReader(new File(filename).toPath())) {
            new Properties().load(reader);
            return 1;
        } catch (IOException | IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * The engine here scans the paths it is given and needs no card path.
     */
    @Implementation
    protected static void SetSDCardPath(String path) {
    }

    @Implementation
    protected static int Initialize() {
        return 0;
    }
}
