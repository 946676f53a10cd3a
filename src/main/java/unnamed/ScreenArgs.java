/*
 * Packs three ints into a new Bundle under the public keys SCAN_TYPE, SCAN_FLAGS and SOURCE, so
 * the scanning screen reads them back by the same constants.
 */
package unnamed;

import android.os.Bundle;

/**
 * Arguments of the scanning screen: the scan type (a StatisticManager.ScanType ordinal, so the
 * threats screen's full-scan prompt, which passes 1, 0, 4, asks for a full scan) and two values
 * the caller passes along.
 */
public class ScreenArgs {

    public static final String SCAN_TYPE = "scan_type";
    public static final String SCAN_FLAGS = "scan_flags";
    public static final String SOURCE = "source";

    /**
     * For example, ScanFragment passes the CUSTOM ordinal with flags 0 and source 0.
     */
    public static Bundle create(int scanType, int flags, int source) {
        final Bundle bundle = new Bundle();
        bundle.putInt(SCAN_TYPE, scanType);
        bundle.putInt(SCAN_FLAGS, flags);
        bundle.putInt(SOURCE, source);
        return bundle;
    }
}
