package unnamed;

/**
 * Stand-in for the root shell (a device with root can't be had here: this one has none). No su
 * runs, so no command is ever sent to the background.
 */
public class Shell {

    public static boolean needsBackground() {
        return false;
    }
}
