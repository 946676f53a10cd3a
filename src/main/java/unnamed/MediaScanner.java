/*
 * Asks the media scanner to scan one path, with no completion callback.
 */
package unnamed;

import android.media.MediaScannerConnection;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * Tells the media store that a file changed (or is gone).
 */
public class MediaScanner {

    public static void scanFile(String path, String mimeType) {
        // A null MIME type lets the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(MyContext.getContext(), new String[]{path},
                mimeType != null ? new String[]{mimeType} : null, null);
    }
}
