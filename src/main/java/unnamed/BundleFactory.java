package unnamed;

import android.os.Bundle;

/**
 * Arguments of the main screen's fragments.
 */
public class BundleFactory {

    public static final String EMAIL = "email";

    public static Bundle forEmail(String email) {
        final Bundle bundle = new Bundle();
        bundle.putString(EMAIL, email);
        return bundle;
    }
}
