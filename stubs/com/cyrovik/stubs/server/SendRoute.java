package com.cyrovik.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * STAND-IN for the file-send (analysis) service, a route of {@link LocalServer}. It stores what
 * it is sent in the folder "send" of the server's data folder.
 * <p>
 * POST /send?name=&amp;email=&amp;category=&amp;quarantine=&amp;system=&amp;virus= with the file's
 * bytes as the body: the file goes to send/N/NAME and its fields to send/N/fields.properties;
 * the answer is 200 "received N". A body over 10 MiB is refused with 413, a request without a
 * name or body with 400.
 */
public class SendRoute {

    public static final String FOLDER = "send";
    public static final String FIELDS = "fields.properties";
    public static final long LIMIT = 10L * 1024 * 1024;

    public static void install(final LocalServer server) {
        final File folder = new File(server.getDataDir(), FOLDER);
        folder.mkdirs();
        server.route("/send", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                LocalServer.send(exchange, 405, new byte[0]);
                return;
            }
            final Properties fields = query(exchange.getRequestURI().getRawQuery());
            final String name = new File(fields.getProperty("name", "")).getName();
            final byte[] body = read(exchange.getRequestBody(), LIMIT);
            if (body == null) {
                LocalServer.send(exchange, 413, "File too large".getBytes(StandardCharsets.UTF_8));
            } else if (name.isEmpty() || name.startsWith(".") || body.length == 0) {
                LocalServer.send(exchange, 400, "No file".getBytes(StandardCharsets.UTF_8));
            } else {
                final String id = store(folder, name, body, fields);
                LocalServer.send(exchange, 200, ("received " + id).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static synchronized String store(File folder, String name, byte[] body, Properties fields) throws IOException {
        int n = 1;
        while (new File(folder, String.valueOf(n)).exists()) {
            n++;
        }
        final File dir = new File(folder, String.valueOf(n));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(body);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, FIELDS))) {
            fields.store(out, null);
        }
        return String.valueOf(n);
    }

    static Properties query(String query) throws UnsupportedEncodingException {
        final Properties fields = new Properties();
        if (query != null) {
            for (String pair : query.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.setProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    /**
     * The body, or null when it is longer than limit bytes.
     */
    static byte[] read(InputStream in, long limit) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[64 * 1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            if (bytes.size() + n > limit) {
                return null;
            }
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

}
