/*
 * Picks the drawable for a threat type, given as the string resource that names the type.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * The icon of a threat type (its name's string resource).
 */
public class ThreatIcons {

    public static Drawable get(int typeRes) {
        final int icon;
        if (typeRes == R.string.threats_type_adware) {
            icon = R.drawable.threats_type_adware;
        } else if (typeRes == R.string.threats_type_riskware) {
            icon = R.drawable.threats_type_riskware;
        } else if (typeRes == R.string.threats_type_joke) {
            icon = R.drawable.threats_type_joke;
        } else {
            icon = R.drawable.threats_type_virus;
        }
        // Loaded through MyContext's context, so that context must be set.
        return ContextCompat.getDrawable(MyContext.getContext(), icon);
    }
}
