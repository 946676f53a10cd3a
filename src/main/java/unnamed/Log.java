/*
 * Passes threat-guard log lines straight to Logger.
 */
package unnamed;

/**
 * The log of the threat guard.
 */
public class Log {

    public static void log(String message) {
        Logger.log(message);
    }
}
