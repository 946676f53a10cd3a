/*
 * Runs before the boot and restart receivers read settings: it makes sure MyContext has a context,
 * then writes the missing setting defaults.
 */
package unnamed;

import android.content.Context;

import com.cyrovik.antivirus.lib.util.MyContext;

/**
 * Prepares what the boot and restart receivers read: the application context and the settings'
 * defaults.
 */
public class StartupInitializer {

    public static void initialize(Context context) {
        // An existing context is kept; only a missing one is set from the given context.
        if (MyContext.getContext() == null) {
            MyContext.InitContext(context);
        }
        // Passes the application context rather than the caller's context.
        AppComponents.getInstance().getSettings().applyDefaults(context.getApplicationContext());
    }
}
