/*
 * Static aliases of three status icon resource ids, for ok, error and normal; pass them to a
 * drawable loader.
 */
package unnamed;

import com.cyrovik.R;

/**
 * The app's drawables under the names the code uses.
 */
public class Drawables {

    public static final int ic_status_ok = R.drawable.ic_status_ok;
    public static final int ic_status_error = R.drawable.ic_status_error;
    public static final int ic_status_normal = R.drawable.ic_status_normal;
}
