/*
 * Copies an asset of the same name into the app's files dir in 8 KB chunks, skipping the copy when
 * the file already exists unless forced.
 */
package unnamed;

import com.cyrovik.antivirus.lib.util.MyContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a virus base shipped in the assets into the files dir, where the engine loads it.
 */
public class VdbInstaller {

    /**
     * True when the base was copied: always with force, else only when the files dir lacks it.
     */
    public static boolean install(String assetName, boolean force) throws IOException {
        // The target takes the asset's name, so a name with directories needs those directories to
        // exist under the files dir.
        final File target = new File(MyContext.getContext().getFilesDir(), assetName);
        if (!force && target.exists()) {
            return false;
        }
        // FileOutputStream truncates an existing file, so a forced install replaces the whole
        // base; both streams close even when copying throws.
        try (InputStream in = MyContext.getContext().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(target)) {
            final byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream; it never returns 0 for a non-empty buffer,
            // so the > 0 test ends only at the end.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return true;
    }
}
