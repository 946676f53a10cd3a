/*
 * Sorts files into archive, executable and script kinds by the text after the last dot,
 * lower-cased. The lists overlap, so an apk file counts as both an archive and an executable.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Kinds of files by their extension.
 */
public class FileTypes {

    private static final List<String> ARCHIVES = Arrays.asList("zip", "rar", "7z", "tar", "gz", "bz2", "xz", "jar", "apk");
    private static final List<String> EXECUTABLES = Arrays.asList("apk", "dex", "odex", "so", "elf", "bin", "exe", "dll");
    private static final List<String> SCRIPTS = Arrays.asList("sh", "js", "py", "pl", "bat", "cmd", "vbs", "ps1", "php");

    public static boolean isArchive(File file) {
        return ARCHIVES.contains(extension(file));
    }

    public static boolean isExecutable(File file) {
        return EXECUTABLES.contains(extension(file));
    }

    public static boolean isScriptFile(File file) {
        return SCRIPTS.contains(extension(file));
    }

    private static String extension(File file) {
        final String name = file.getName();
        final int dot = name.lastIndexOf('.');
        // "Setup.TAR.GZ" gives "gz" and ".sh" gives "sh"; a name with no dot matches none of the
        // lists.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
