package com.cyrovik.engine;

import android.os.Environment;

import com.cyrovik.antivirus.lib.system.SysDiff;
import com.cyrovik.antivirus.lib.system.SysDiffFile;
import com.cyrovik.antivirus.lib.system.SysImage;
import com.cyrovik.antivirus.lib.system.SysScanEngine;
import com.cyrovik.antivirus.lib.util.MyContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the native read-only area check of SysScanEngine (its library can't be had): a
 * Robolectric shadow that compares snapshots of the system folder. A snapshot maps each path to
 * "size mtime d|f"; the original image is kept in the files dir. changeType: 0 added, 1 changed,
 * 2 deleted.
 */
@Implements(SysScanEngine.class)
public class ShadowSysScanEngine {

    private volatile boolean stop;
    private Map<String, String> last;

    private static File imageFile() {
        return new File(MyContext.getContext().getFilesDir(), "sys.img");
    }

    @Implementation
    protected int init(String logFilePath, String... countries) {
        stop = false;
        return 0;
    }

    @Implementation
    protected int deinit() {
        last = null;
        return 0;
    }

    @Implementation
    protected SysImage getImage() {
        final File image = imageFile();
        return new SysImage(image.length(), true, image.getAbsolutePath());
    }

    @Implementation
    protected int resetImage() {
        return imageFile().delete() || !imageFile().exists() ? 0 : -1;
    }

    @Implementation
    protected int saveLastImageAsOriginal() {
        if (last == null) {
            return -1;
        }
        final StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : last.entrySet()) {
            text.append(entry.getKey()).append('\t').append(entry.getValue()).append('\n');
        }
        try {
            Files.write(imageFile().toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Takes a snapshot and compares it with the original image; with no original, the snapshot
     * becomes it.
     */
    @Implementation
    protected SysDiff scanSys(int dbType) {
        last = new TreeMap<>();
        final boolean complete = walk(Environment.getRootDirectory(), last);
        final Map<String, String> original = new TreeMap<>();
        try {
            for (String line : Files.readAllLines(imageFile().toPath(), StandardCharsets.UTF_8)) {
                final int tab = line.lastIndexOf('\t');
                original.put(line.substring(0, tab), line.substring(tab + 1));
            }
        } catch (IOException e) {
            saveLastImageAsOriginal();
            return new SysDiff(complete, new SysDiffFile[0]);
        }
        final List<SysDiffFile> files = new ArrayList<>();
        for (Map.Entry<String, String> entry : last.entrySet()) {
            final String before = original.get(entry.getKey());
            if (before == null || !before.equals(entry.getValue())) {
                files.add(new SysDiffFile(before == null ? 0 : 1, entry.getKey(), entry.getValue().endsWith("d")));
            }
        }
        for (Map.Entry<String, String> entry : original.entrySet()) {
            if (!last.containsKey(entry.getKey())) {
                files.add(new SysDiffFile(2, entry.getKey(), entry.getValue().endsWith("d")));
            }
        }
        return new SysDiff(complete, files.toArray(new SysDiffFile[0]));
    }

    @Implementation
    protected void setStopImmediately(boolean value) {
        stop = value;
    }

    private boolean walk(File dir, Map<String, String> into) {
        final File[] children = dir.listFiles();
        if (children == null) {
            return true;
        }
        for (File child : children) {
            if (stop) {
                return false;
            }
            final boolean isDir = child.isDirectory() && !Files.isSymbolicLink(child.toPath());
            into.put(child.getAbsolutePath(), (isDir ? 0 : child.length()) + " " + child.lastModified() + (isDir ? " d" : " f"));
            if (isDir && !walk(child, into)) {
                return false;
            }
        }
        return true;
    }
}
