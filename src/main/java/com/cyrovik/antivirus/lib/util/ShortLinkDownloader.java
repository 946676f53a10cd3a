/*
 * Runs one POST per requestShortLink on the task's worker through start, sends the text as UTF-8
 * plain text, and reads a 200 answer's body as the link. The outcome goes back through report: a
 * non-null link to downloadFinished, otherwise downloadError with one of two messages. The
 * connection is closed in every case.
 */
package com.cyrovik.antivirus.lib.util;

import android.content.Context;

import com.cyrovik.antivirus.lib.Strings;
import com.cyrovik.antivirus.lib.download.DownloadListener;
import com.cyrovik.antivirus.lib.download.DownloadTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unnamed.Logger;
import unnamed.UrlProvider;

/**
 * Asks the short-link service (UrlProvider SHORT_LINK) for a short link: the text goes as the
 * body of a POST, the answer is the link. A refusal by the service is reported as
 * shortLinkServiceError, a failed connection as shortLinkConnectionError.
 */
public class ShortLinkDownloader extends DownloadTask {

    /**
     * Applies to both connecting and reading, so a silent service fails after about 15 seconds for
     * each.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    public ShortLinkDownloader(DownloadListener listener, Context context) {
        super(listener, context);
    }

    public void requestShortLink(final String text) {
        start(new Runnable() {
            @Override
            public void run() {
                String link = null;
                String error;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(UrlProvider.getUrl(UrlProvider.SHORT_LINK)).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        // String.valueOf sends a null text as the four letters "null" rather than
                        // failing.
                        out.write(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
                    }
                    // Any status but 200 leaves link null, so the service message below is the one
                    // reported.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The body comes back trimmed; an empty 200 body gives the link "" and
                        // still counts as finished.
                        link = VirusSender.read(connection.getInputStream());
                    }
                    // Set on every path that got an answer, but only read when link stayed null.
                    error = context.getString(Strings.shortLinkServiceError);
                } catch (IOException e) {
                    Logger.log("Short link request failed: " + e);
                    error = context.getString(Strings.shortLinkConnectionError);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Copied to finals so the inner Runnable can capture them.
                final String result = link;
                final String message = error;
                report(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.downloadFinished(result);
                        } else {
                            listener.downloadError(message);
                        }
                    }
                });
            }
        });
    }
}
