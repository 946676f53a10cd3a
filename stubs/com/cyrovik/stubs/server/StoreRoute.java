package com.cyrovik.stubs.server;

import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the app store's full-version page (UrlProvider FULL_VERSION, opened by the advert
 * dialog and the full-version screens), a route of {@link LocalServer}. The store is not rebuilt:
 * GET /full answers a page that says the full version is not paid for. Nothing here sells or
 * unlocks anything, and nothing sets the answer to paid.
 */
public class StoreRoute {

    public static final String UNPAID = "unpaid";

    public static void install(final LocalServer server) {
        server.route("/full", exchange -> LocalServer.send(exchange, 200,
                ("<html><body><h1>Full version</h1><p>Purchase state: " + UNPAID
                        + ". Purchases are not available here.</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }
}
