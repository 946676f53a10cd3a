/*
 * Helpers that turn threat names and other text into what the threat screens display.
 */
package unnamed;

import com.cyrovik.R;

/**
 * Formats texts of the threat screens.
 */
public class StringUtils {

    /**
     * The kind of a threat by the first part of its name ("Adware.Xyz.1" is adware).
     */
    public static int getNameResource(String threatName) {
        // split with a limit of 2 keeps only the text before the first dot: "Adware.Xyz.1" gives
        // "Adware", a name without a dot is compared whole, and null becomes "" and falls to the
        // default.
        final String kind = threatName == null ? "" : threatName.split("\\.", 2)[0];
        switch (kind) {
            case "Adware":
                return R.string.threat_kind_adware;
            case "Dialer":
                return R.string.threat_kind_dialer;
            case "Joke":
                return R.string.threat_kind_joke;
            case "Program":
                return R.string.threat_kind_program;
            case "Tool":
                return R.string.threat_kind_tool;
            default:
                return R.string.statistic_title_threat;
        }
    }

    /**
     * The text without its last count characters; "" when it is not longer.
     */
    public static String removeLast(String text, int count) {
        if (text == null) {
            return null;
        }
        // For example, ("abcdef", 2) gives "abcd", while ("ab", 2) gives ""; null stays null.
        return text.length() > count ? text.substring(0, text.length() - count) : "";
    }

    /**
     * The threat name as shown; "" for none.
     */
    public static String formatThreatName(String name, int typeThreat) {
        return name == null ? "" : name;
    }

    /**
     * A threat's name as shown: a name that holds several threats ("A,B") shows one a line.
     */
    public static String format(String threatName, int flag) {
        // "A,B" becomes "A," followed by a line break and then "B", so the comma is kept;
        // threatName must not be null.
        return threatName.replace(",", ",\n");
    }
}
