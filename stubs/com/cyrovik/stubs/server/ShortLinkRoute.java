package com.cyrovik.stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * STAND-IN for the short-link service, routes of {@link LocalServer}. It keeps the links in the
 * folder "short" of the server's data folder, one file a link, named by its code.
 * <ul>
 * <li>POST /short with an http(s) address as the body (UTF-8): the answer is 200 and the short
 * link, this server's /s/CODE; anything else than an address is refused with 400.</li>
 * <li>GET /s/CODE: a redirect (302) to the kept address; 404 for an unknown code.</li>
 * </ul>
 */
public class ShortLinkRoute {

    public static final String FOLDER = "short";
    private static final int LIMIT = 8192;

    public static void install(final LocalServer server) {
        final File folder = new File(server.getDataDir(), FOLDER);
        folder.mkdirs();
        server.route("/short", exchange -> {
            final byte[] body = SendRoute.read(exchange.getRequestBody(), LIMIT);
            final String address = body == null ? "" : new String(body, StandardCharsets.UTF_8).trim();
            if (!"POST".equals(exchange.getRequestMethod()) || !isAddress(address)) {
                LocalServer.send(exchange, 400, "Not a link".getBytes(StandardCharsets.UTF_8));
                return;
            }
            final String code = store(folder, address);
            LocalServer.send(exchange, 200, (server.getUrl() + "/s/" + code).getBytes(StandardCharsets.UTF_8));
        });
        server.route("/s/", exchange -> {
            final String code = exchange.getRequestURI().getPath().substring("/s/".length());
            final File file = new File(folder, code);
            if (code.isEmpty() || !code.matches("[0-9a-z]+") || !file.isFile()) {
                LocalServer.send(exchange, 404, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Location", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            LocalServer.send(exchange, 302, new byte[0]);
        });
    }

    private static boolean isAddress(String text) {
        try {
            final URI uri = new URI(text);
            return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null;
        } catch (java.net.URISyntaxException e) {
            return false;
        }
    }

    private static synchronized String store(File folder, String address) throws IOException {
        int n = 1;
        while (new File(folder, Integer.toString(n, 36)).exists()) {
            n++;
        }
        final String code = Integer.toString(n, 36);
        Files.write(new File(folder, code).toPath(), address.getBytes(StandardCharsets.UTF_8));
        return code;
    }
}
