/*
 * One static method that delegates to StateStorage.load and keeps no state of its own.
 */
package core;

/**
 * The older version's run state, read from StateStorage.
 */
public class AppState {

    /**
     * Reads the saved state again, after it was reset.
     */
    public static void reset() {
        StateStorage.load();
    }
}
