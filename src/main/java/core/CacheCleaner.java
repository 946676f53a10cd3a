/*
 * Deletes a folder's contents depth first and leaves the folder itself; the boolean overload does
 * this for the cache folder only when asked.
 */
package core;

import com.cyrovik.antivirus.lib.util.MyContext;

import java.io.File;

/**
 * Empties the app's cache folder, which holds temporary files only.
 */
public class CacheCleaner {

    public static void clean(File folder) {
        final File[] files = folder.listFiles();
        // listFiles gives null for a non-folder or an unreadable one, which is skipped.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // A folder's files go first because delete fails on a folder that is not
                    // empty.
                    clean(file);
                }
                file.delete();
            }
        }
    }

    /**
     * With true, empties the cache of the version that was replaced.
     */
    public static void clean(boolean replaced) {
        if (replaced) {
            clean(MyContext.getContext().getCacheDir());
        }
    }
}
