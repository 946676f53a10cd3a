/*
 * Runs one HTTP or HTTPS download per call. downloadFile opens a connection and adds
 * identification headers, then follows 301 and 302 redirects by hand, and finally either streams
 * the body to a file with progress reports or reads the body as text and discards it. Every header
 * is also queued as a Runnable so it can be replayed on each redirected connection. HTTPS
 * connections get a DownloadCertificate built from the setCertificates input and a hostname
 * verifier that also accepts a fallback name. Connection state lives in fields, so calls on one
 * instance must not overlap.
 */
package com.cyrovik.downloader;

import android.util.Patterns;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

class DownloadClient {
    /**
     * The negative values are internal results that cannot be mistaken for a real HTTP response
     * code.
     */
    public final static int HTTP_CANCEL = -1;
    public final static int HTTP_ERROR = -2;
    public final static int HTTP_OK = HttpURLConnection.HTTP_OK;
    public final static int HTTPS_CERT_ERR = -3;
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    public final static int TIMEOUT = 50000;
    public final static String HTTP_PREFIX = "http:";
    public final static String HTTPS_PREFIX = "https:";

    private boolean mAccept;
    /**
     * Highest progress percent forwarded so far; it only rises, except that a value of 0 resets
     * it.
     */
    private int mProgress;
    private Downloader mDownloader;
    private HttpURLConnection mConnection;
    /**
     * Header-adding actions; each one targets whichever connection is current when it runs.
     */
    private ArrayList<Runnable> mRequests = new ArrayList<>();
    private String mUrl;
    private String[] mIds;
    private String[] mKey;
    private X509Certificate[] mCertificates;

    public DownloadClient(Downloader downloader) {
        mDownloader = downloader;
    }

    private void addHeader(final String header, final String value) {
        mConnection.addRequestProperty(header, value);
        // replayed on the new connection after a redirect
        mRequests.add(new Runnable() {
            @Override
            public void run() {
                getConnection(DownloadClient.this).addRequestProperty(header, value);
            }
        });
    }

    /**
     * Only the array elements that are present are used. ids[0] becomes User-Agent and ids[1] is
     * sent as its MD5 text hash. key[0] is sent as is, and key[1] is passed to hashMD5File. If
     * that hash fails, it is only logged and the header is left out.
     */
    private void addHeaders(String url) {
        addHeader("Accept", "*/*");
        if (mIds != null) {
            if (mIds.length > 0) {
                addHeader("User-Agent", mIds[0]);
            }
            if (mIds.length > 1) {
                String sysHash = DownloadHelper.hashMD5Text(mIds[1]);
                addHeader("X-CyroVik-SysHash", sysHash);
            }
        }
        if (mKey != null) {
            if (mKey.length > 0) {
                addHeader("X-CyroVik-KeyNumber", mKey[0]);
            }
            if (mKey.length > 1) {
                try {
                    String md5 = DownloadHelper.hashMD5File(mKey[1]);
                    addHeader("X-CyroVik-Validate", md5);
                } catch (IOException e) {
                    DownloadLogger.log("DownloadClient: addHeaders " + e.getMessage());
                }
            }
        }
        // The fixed Host header is added only for hosts that hasHostHeader matches, such as a bare
        // IP address.
        if (hasHostHeader(url)) {
            addHeader("Host", "android.geo.vendor.example");
        }
    }

    private void closeConnection() {
        if (mConnection != null) {
            mConnection.disconnect();
        }
        clearRequests();
    }

    /**
     * With automatic redirects turned off, each 301 or 302 resolves Location against the current
     * URL, opens a fresh connection and replays the queued headers. Any other code clears the
     * queue and returns, leaving mConnection on the final response. Redirected connections are
     * opened without the fallback hostname, so their verifier accepts only the session's own host.
     */
    private void handleRequests() throws IOException {
        int responseCode;
        do {
            mConnection.setInstanceFollowRedirects(false);
            responseCode = mConnection.getResponseCode();
            if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                    responseCode == HttpURLConnection.HTTP_MOVED_TEMP)) {
                String location = mConnection.getHeaderField("Location");
                URL base = new URL(mUrl);
                // Resolving against the current URL keeps the current scheme and host when
                // Location is a relative path such as /z.
                URL next = new URL(base, location);
                mUrl = next.toExternalForm();
                openConnection(mUrl);
                runRequests();
                continue;
            }
            clearRequests();
            return;
        } while (true);
    }

    /**
     * True when the host matches Patterns.IP_ADDRESS, equals the fixed vendor host, or matches the
     * update pattern (either alternative of the bar). A malformed URL is logged and gives false.
     */
    private boolean hasHostHeader(String address) {
        try {
            URL url = new URL(address);
            String host = url.getHost();
            if (Patterns.IP_ADDRESS.matcher(host).matches()) {
                return true;
            }
            if (Pattern.compile("android.geo.vendor.example").matcher(host).matches()) {
                return true;
            }
            if (Pattern.compile("update(\\.\\w+)+|.vendor.example")
                    .matcher(host).matches()) {
                return true;
            }
        } catch (MalformedURLException e) {
            DownloadLogger.log("DownloadClient: hasHostHeader " + e.getMessage());
        }
        return false;
    }

    private void onDownloadProgress(int value) {
        // Drops repeated or lower values so listeners see a non-decreasing percent. A value of 0
        // always passes and resets the baseline at the start of each file. Example: 10, 10, 9, 11
        // forwards only 10 and 11.
        if (value == 0 || value > mProgress) {
            mProgress = value;
            if (mDownloader != null) {
                mDownloader.onDownloadProgress(value);
            }
        }
    }

    private void openConnection(String url) throws IOException {
        openConnection(url, null);
    }

    /**
     * Replaces both mConnection and mUrl. For https, any failure while building the trust manager
     * or the verifier is logged, and the connection keeps the platform defaults.
     */
    private void openConnection(String url, final String hostname) throws IOException {
        mUrl = url;
        URL urlObject = new URL(url);
        mConnection = (HttpURLConnection) urlObject.openConnection();
        if (urlObject.getProtocol().equals("https")) {
            HttpsURLConnection secureConnection = (HttpsURLConnection) mConnection;
            DownloadCertificate downloadCertificate;
            try {
                downloadCertificate = new DownloadCertificate();
                downloadCertificate.setAcceptedCertificates(mCertificates, mAccept);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{downloadCertificate}, null);
                secureConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String host, SSLSession session) {
                        HostnameVerifier hostnameVerifier =
                                HttpsURLConnection.getDefaultHostnameVerifier();
                        // The session is accepted if it is valid for the requested host; otherwise
                        // it is accepted if it is valid for the fallback hostname given to
                        // downloadFile.
                        if (hostnameVerifier.verify(host, session)) {
                            return true;
                        } else {
                            if (hostname != null &&
                                    hostnameVerifier.verify(hostname, session)) {
                                return true;
                            }
                        }
                        return false;
                    }
                };
                secureConnection.setHostnameVerifier(hostnameVerifier);
            } catch (Exception e) {
                DownloadLogger.log("DownloadClient: openConnection " + e.getMessage());
            }
        }
        // Timeouts are set after every open, so redirected connections get them too.
        setTimeout(TIMEOUT);
    }

    /**
     * Reads the body as text line by line and checks for cancellation before appending each line.
     * Line breaks are dropped, and callers ignore the returned string, so this mainly drains the
     * response.
     */
    private String readStream(InputStream inputStream) throws
            DownloadException,
            IOException {
        BufferedReader inReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = inReader.readLine()) != null) {
            if (!isDownloading()) {
                throw new DownloadException("Download cancelled");
            }
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }

    private void runRequests() {
        for (Runnable request : mRequests) {
            request.run();
        }
    }

    /**
     * Returns HTTP_CANCEL when the download is cancelled after the response arrives or while
     * reading; otherwise it returns the final response code. A null fileName or a code other than
     * 200 reads the body as text instead of saving it. For codes of 400 and above, getInputStream
     * throws, and the IOException propagates so downloadFile returns HTTP_ERROR.
     */
    private int saveFile(String fileName, long size) throws IOException {
        int status = HTTP_CANCEL;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            handleRequests();
            status = mConnection.getResponseCode();
            if (!isDownloading()) {
                return (status = HTTP_CANCEL);
            }
            if (status == HTTP_OK) {
                if (fileName == null) {
                    inputStream = mConnection.getInputStream();
                    readStream(inputStream);
                } else {
                    inputStream = new BufferedInputStream(mConnection.getInputStream());
                    outputStream = new FileOutputStream(fileName);
                    writeStream(inputStream, outputStream, size);
                }
            } else {
                inputStream = mConnection.getInputStream();
                readStream(inputStream);
            }
        } catch (DownloadException e) {
            // download was cancelled while reading
            status = HTTP_CANCEL;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                DownloadLogger.log("DownloadClient: saveFile: close error " + e.getMessage());
            }
        }
        return status;
    }

    /**
     * The expected total is size when size is positive, otherwise the Content-Length header. If
     * both are missing (-1), only 0 and 100 are reported. Example: with size 8192, the first
     * 4096-byte read reports 50.
     */
    private void writeStream(
            InputStream inputStream,
            OutputStream outputStream,
            long size) throws
            DownloadException,
            IOException {
        int count;
        double available = 0;
        double total;
        double current = 0;
        byte[] buffer = new byte[1024 * 4];
        if (size > 0) {
            total = size;
        } else {
            total = mConnection.getContentLength();
        }
        onDownloadProgress(0);
        while ((count = inputStream.read(buffer)) != -1) {
            if (!isDownloading()) {
                throw new DownloadException("Download cancelled");
            }
            outputStream.write(buffer, 0, count);
            current += count;
            if (total > 0) {
                available = current / total;
                onDownloadProgress((int) (available * 100));
            }
        }
        // 100 is sent whenever the stream ends normally, even when fewer bytes than the total
        // arrived.
        onDownloadProgress(100);
    }

    public int downloadFile(String url, String fileName) {
        return downloadFile(url, fileName, 0);
    }

    public int downloadFile(String url, String fileName, long size) {
        // Passes the fixed vendor host as the fallback name for hostname verification.
        return downloadFile(url, "android.geo.vendor.example", fileName, size);
    }

    public int downloadFile(
            String url,
            String hostname,
            String fileName,
            long size) {
        // The connection is always closed and the header queue cleared, so each call starts fresh.
        // Any IOException from connecting or reading becomes HTTP_ERROR.
        int status;
        try {
            DownloadLogger.log("DownloadClient: downloadFile " + url);
            openConnection(url, hostname);
            addHeaders(url);
            status = saveFile(fileName, size);
        } catch (IOException e) {
            DownloadLogger.log("DownloadClient: downloadFile " + e.getMessage());
            status = HTTP_ERROR;
        } finally {
            closeConnection();
        }
        return status;
    }

    /**
     * Takes effect on the next openConnection, including redirects; the array reference is stored
     * as given.
     */
    public void setCertificates(X509Certificate[] certificates, boolean accept) {
        mCertificates = certificates;
        mAccept = accept;
    }

    private void clearRequests() {
        mRequests.clear();
    }

    private boolean isDownloading() {
        // Without a Downloader every download counts as cancelled, so saveFile returns
        // HTTP_CANCEL.
        return (mDownloader != null) && mDownloader.isDownloading();
    }

    /**
     * Static accessor that lets the queued header runnables reach the current connection at the
     * time they run.
     */
    public static HttpURLConnection getConnection(DownloadClient client) {
        return client.mConnection;
    }

    public void setIds(String ... ids) {
        mIds = ids;
    }

    public void setKey(String ... key) {
        mKey = key;
    }

    /**
     * Has no effect before a connection exists. Because openConnection resets the timeouts to
     * TIMEOUT, a later call changes only the current connection.
     */
    public void setTimeout(int miliseconds) {
        if (mConnection != null) {
            mConnection.setConnectTimeout(miliseconds);
            mConnection.setReadTimeout(miliseconds);
        }
    }
}
