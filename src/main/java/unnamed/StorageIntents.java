/*
 * Builds the intent that asks the user for access to a storage volume's folders, choosing the API
 * by Android version.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.storage.StorageVolume;

/**
 * The request for access to a storage volume's folders.
 */
public class StorageIntents {

    public static Intent createAccessIntent(StorageVolume volume) {
        // From Android 10 the document-tree picker opened on this volume is used; before that,
        // createAccessIntent with a null directory asks for the whole volume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return volume.createOpenDocumentTreeIntent();
        }
        return volume.createAccessIntent(null);
    }
}
