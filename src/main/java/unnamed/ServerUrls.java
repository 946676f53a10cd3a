/*
 * Appends "/threats/" to UrlProvider.getServer(), so callers add the threat name after the slash.
 */
package unnamed;

/**
 * Addresses on the app's server.
 */
public class ServerUrls {

    /**
     * The threat descriptions: the threat's name follows.
     */
    public static String getBaseUrl() {
        return UrlProvider.getServer() + "/threats/";
    }
}
