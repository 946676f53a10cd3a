package unnamed;

/**
 * Stand-in for the analytics tracker (an outside service): it records and sends nothing.
 */
public class Analytics {

    public static void logEvent(String category, String action, String label) {
    }
}
