/*
 * Formats the stored last-update time with the device's date and time formats, or returns the
 * "never" string.
 */
package unnamed;

import android.text.format.DateFormat;

import com.cyrovik.antivirus.lib.util.MyContext;

import java.util.Date;

/**
 * What the update page says about the bases: when they were last updated.
 */
public class UpdateInfo {

    public String getLastUpdateText() {
        final long time = AppComponents.getInstance().getUpdateStore().getLastUpdate();
        // 0 is the default UpdateStore returns when no time was ever stored.
        if (time == 0) {
            return MyContext.getContext().getString(Strings.update_last_never);
        }
        final Date date = new Date(time);
        return MyContext.getContext().getString(Strings.update_last_format,
                DateFormat.getDateFormat(MyContext.getContext()).format(date) + " "
                        + DateFormat.getTimeFormat(MyContext.getContext()).format(date));
    }
}
