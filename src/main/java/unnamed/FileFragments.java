/*
 * Builds a ScanFragment with ScanFragment.PICK set to true in its arguments, so it opens as a file
 * picker. The arguments are set before the fragment is attached.
 */
package unnamed;

import android.os.Bundle;

/**
 * The file screens' fragments.
 */
public class FileFragments {

    /**
     * A file picker: the file browser whose confirmation returns the file tapped last.
     */
    public static ScanFragment newInstance() {
        final Bundle args = new Bundle();
        args.putBoolean(ScanFragment.PICK, true);
        final ScanFragment fragment = new ScanFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
