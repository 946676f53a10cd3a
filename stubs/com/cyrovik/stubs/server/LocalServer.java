package com.cyrovik.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * STAND-IN for the app's servers (virus-base update, file send, help-a-friend, short links): one
 * small HTTPS server on 127.0.0.1, written with the JDK's com.sun.net.httpserver. It does the real
 * work of each service on the files in its data folder. Pure JDK code: no android class may be used
 * here or in a route, so that {@link #main} runs on a plain JVM.
 *
 * <p>API:
 * <ul>
 * <li>{@code new LocalServer(port, dataDir)}: port 0 takes a free port; dataDir holds what the
 * routes serve and store.</li>
 * <li>{@code route(pathPrefix, handler)}: adds a route; the longest matching prefix answers.
 * Each service's routes are a class beside this one with {@code static void install(LocalServer)}
 * that calls route(...), and a line in {@link #main}.</li>
 * <li>{@code start()}, {@code stop()}, {@code getUrl()} ("https://127.0.0.1:PORT", what the app's
 * setting "server_url" must name), {@code getDataDir()}, {@code getPort()}.</li>
 * <li>{@code send(exchange, status, bytes)}: answers a request.</li>
 * <li>{@link #trustLocalServer()}: a host run (test, start) calls it in the app's JVM so that the
 * app's HTTPS connections trust this server's certificate. Robolectric's JVM has no Android CA
 * store, so the app's connections use the JVM's default socket factory; nothing in the app is
 * changed by this.</li>
 * </ul>
 * The key pair (certificate for 127.0.0.1, localhost and android.geo.vendor.example) is made at
 * first run with the JDK's keytool into {@link #KEYSTORE}.
 *
 * <p>Start: {@code mvn -q -B -o compile && java -cp target/classes com.cyrovik.stubs.server.LocalServer [port] [dataDir]}
 * (defaults 8443 and target/localserver).
 */
public class LocalServer {

    public static final File KEYSTORE = new File("target/localserver.p12");
    private static final char[] PASSWORD = "localserver".toCharArray();

    private final HttpsServer server;
    private final File dataDir;

    public LocalServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        dataDir.mkdirs();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 16);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        server.setExecutor(Executors.newFixedThreadPool(2, runnable -> {
            final Thread thread = new Thread(runnable, "LocalServer");
            thread.setDaemon(true);
            return thread;
        }));
    }

    public LocalServer route(String pathPrefix, HttpHandler handler) {
        server.createContext(pathPrefix, exchange -> {
            try {
                handler.handle(exchange);
            } catch (IOException | RuntimeException e) {
                send(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
            } finally {
                exchange.close();
            }
        });
        return this;
    }

    public LocalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "https://127.0.0.1:" + getPort();
    }

    public File getDataDir() {
        return dataDir;
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * Makes the JVM's HTTPS connections trust this server's certificate (host runs only).
     */
    public static void trustLocalServer() throws IOException {
        try {
            final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore());
            final SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static SSLContext serverContext() throws IOException {
        try {
            final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore(), PASSWORD);
            final SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static synchronized KeyStore keyStore() throws IOException, java.security.GeneralSecurityException {
        if (!KEYSTORE.exists()) {
            KEYSTORE.getAbsoluteFile().getParentFile().mkdirs();
            final String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            final Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "localserver",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
                    "-ext", "SAN=ip:127.0.0.1,dns:localhost,dns:android.geo.vendor.example",
                    "-storetype", "PKCS12", "-keystore", KEYSTORE.getAbsolutePath(),
                    "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            try {
                process.getInputStream().readAllBytes();
                if (process.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        final KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    public static void main(String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        final File data = new File(args.length > 1 ? args[1] : "target/localserver");
        final LocalServer server = new LocalServer(port, data);
        UpdateRoute.install(server);
        HelpFriendRoutes.install(server);
        SendRoute.install(server);
        ShortLinkRoute.install(server);
        StoreRoute.install(server);
        server.start();
        System.out.println("LocalServer on " + server.getUrl() + ", data in " + data.getAbsolutePath());
    }
}
