package unnamed;

/**
 * Stand-in for the root shell's command runner. The device has no root here: no "su" can be had,
 * so no command runs and each one fails (a result other than 0), as on a device without root.
 */
public class ShellCommand {

    public static final int NO_ROOT = 1;

    public static int execute(String command, long timeoutMillis) {
        Logger.log("No root shell: " + command);
        return NO_ROOT;
    }
}
