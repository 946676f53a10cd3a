/*
 * Lower-cases the extension once and each file name on every call, then tests the ending; folders
 * never pass. Example: "APK" accepts "Game.apk".
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose name ends with the extension, in any case.
 */
public class ExtensionFilter implements FileFilter {

    private final String extension;

    public ExtensionFilter(String extension) {
        this.extension = extension.toLowerCase();
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith(extension);
    }
}
