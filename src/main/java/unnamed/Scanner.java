package unnamed;

/**
 * The antivirus scanner.
 */
public class Scanner {

    public void startScan() {
    }

    // issue 4: threats (the threats screen's calls; the scanner's engine answers them)

    public boolean isScanning() {
        return false;
    }

    /**
     * True when the virus bases are loaded.
     */
    public boolean canScan() {
        return false;
    }

    /**
     * Cures the threat of the name: 1, 2 or 8 cured, 7 not cured, 0 failure.
     */
    public int cure(String threatName) {
        return 0;
    }

    /**
     * Loads the virus bases again.
     */
    public void refreshDatabase() {
    }
}
