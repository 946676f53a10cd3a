package unnamed;

import android.os.Bundle;

/**
 * Arguments of the scanning screen, under the keys below (the threats screen's full-scan prompt
 * passes 1, 0, 4).
 */
public class ScreenArgs {

    public static final String MODE = "mode";
    public static final String SCAN_FLAGS = "scan_flags";
    public static final String SCAN_TYPE = "scan_type";

    public static Bundle create(int mode, int flags, int scanType) {
        final Bundle bundle = new Bundle();
        bundle.putInt(MODE, mode);
        bundle.putInt(SCAN_FLAGS, flags);
        bundle.putInt(SCAN_TYPE, scanType);
        return bundle;
    }
}
