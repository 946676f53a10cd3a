package unnamed;

/**
 * Formats texts of the threat screens.
 */
public class StringUtils {

    /**
     * A threat's name as shown: a name that holds several threats ("A,B") shows one a line.
     */
    public static String format(String threatName, int flag) {
        return threatName.replace(",", ",\n");
    }
}
