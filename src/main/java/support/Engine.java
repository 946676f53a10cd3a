/*
 * initialize only makes the locator create its VirusBasesManager, and the returned manager is not
 * kept.
 */
package support;

import com.cyrovik.antivirus.lib.exception.CyroVikException;

import unnamed.AppComponents;

/**
 * The scan engine as the older screens start it: the app's virus bases, made on first use.
 */
public class Engine {

    public static void initialize() throws CyroVikException {
        AppComponents.getInstance().getVirusBasesManager();
    }
}
