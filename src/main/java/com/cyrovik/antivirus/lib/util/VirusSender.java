/*
 * Uploads a file on the task's worker and reports the result to the listener through report;
 * upload can also be called directly, and then it blocks the caller. The file streams in 64 KB
 * pieces with a fixed length, so the body is not buffered whole, and the answer is read by read,
 * which ShortLinkDownloader also uses. An IOException from any step becomes the error text given
 * to downloadError.
 */
package com.cyrovik.antivirus.lib.util;

import android.content.Context;

import com.cyrovik.antivirus.lib.download.DownloadListener;
import com.cyrovik.antivirus.lib.download.DownloadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import unnamed.UrlProvider;

/**
 * Sends a file for analysis to the send service (UrlProvider VIRUS_SEND): one POST with the
 * file's bytes as the body and its fields (name, email, category, quarantine, system, virus) in
 * the query. The service answers 200 and a receipt; any other answer is its error text.
 */
public class VirusSender extends DownloadTask {

    /**
     * Used both for connecting and for each read.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    public VirusSender(DownloadListener listener, Context context) {
        super(listener, context);
    }

    /**
     * Sends on a thread of its own; the listener hears downloadFinished(file name) or
     * downloadError(reason) on the main thread.
     */
    public void send(final String fileName, final String eMail, final int category, final boolean fromQuarantine) {
        start(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // send always passes isSystem false and no virus name, so the system field is
                    // false and the virus field is absent.
                    upload(fileName, eMail, category, fromQuarantine, false, null);
                } catch (IOException e) {
                    // Some IOExceptions carry no message; toString then gives at least the
                    // exception's class.
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final String reason = error;
                report(new Runnable() {
                    @Override
                    public void run() {
                        if (reason == null) {
                            listener.downloadFinished(fileName);
                        } else {
                            listener.downloadError(reason);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the file; returns the service's receipt, throws with the service's error text or the
     * connection's failure.
     */
    public static String upload(String fileName, String eMail, int category, boolean fromQuarantine,
                                boolean isSystem, String virusName) throws IOException {
        final File file = new File(fileName);
        // Example: name "my file.apk", email null, category 3, not from quarantine gives
        // ?name=my+file.apk&email=&category=3&quarantine=false&system=false.
        final StringBuilder query = new StringBuilder("?name=").append(encode(file.getName()))
                .append("&email=").append(encode(eMail))
                .append("&category=").append(category)
                .append("&quarantine=").append(fromQuarantine)
                .append("&system=").append(isSystem);
        if (virusName != null) {
            query.append("&virus=").append(encode(virusName));
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(UrlProvider.getUrl(UrlProvider.VIRUS_SEND) + query).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The length is read before the stream opens; a missing file gives 0 here and then
            // fails to open, which throws.
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                final byte[] buffer = new byte[64 * 1024];
                // The > 0 test ends the loop at end of stream (-1).
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            final int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // A service error becomes its message with the status in brackets, for example
                // "quota exceeded (413)"; with no error body it is just " (413)".
                throw new IOException(read(connection.getErrorStream()) + " (" + status + ")");
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    static String read(InputStream in) throws IOException {
        // A connection can give no error stream; that reads as an empty answer.
        if (in == null) {
            return "";
        }
        // Closes the given stream whatever happens, so callers must not use it afterwards.
        try (InputStream stream = in) {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // Decoded as UTF-8 and trimmed, so a trailing newline is dropped from the receipt or
            // link.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        }
    }

    private static String encode(String value) throws IOException {
        // A null becomes an empty field; spaces become "+".
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
