/*
 * Lists a folder through CyroVikEngine.ListFilesNoLinks and gives the external storage root as the
 * place where browsing starts. Callers of listFiles must handle a null result.
 */
package unnamed;

import android.os.Environment;

import com.cyrovik.antivirus.lib.util.CyroVikEngine;

import java.io.File;

/**
 * File listing for the file screens.
 */
public class FileUtils {

    /**
     * The files of the folder without symbolic links; null when it can't be listed.
     */
    public static File[] listFiles(String path) {
        return CyroVikEngine.ListFilesNoLinks(path);
    }

    /**
     * Where browsing starts: the external storage.
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
