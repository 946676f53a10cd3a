package unnamed;

/**
 * The antivirus scanner.
 */
public class Scanner {

    public void startScan() {
    }
}
