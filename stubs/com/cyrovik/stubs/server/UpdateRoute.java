package com.cyrovik.stubs.server;

import com.cyrovik.stubs.downloader.FileSignature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * STAND-IN for the virus-base update server, routes of {@link LocalServer}. It serves the files
 * held in the folder "update" of the server's data folder:
 * <ul>
 * <li>GET /update.drl: the DRL, "Servers=" and this server's /base address;</li>
 * <li>GET /base/version.lst: the held version.lst, or else a "[Files]" list of every held file
 * ("category, flags, size in hex, md5, version1, version2, name"; flags 0: install);</li>
 * <li>GET /base/NAME: the held file NAME (404 when absent).</li>
 * </ul>
 * Config files (.drl, .lst, servers.txt) go out signed with {@link FileSignature}.
 */
public class UpdateRoute {

    public static final String FOLDER = "update";
    public static final String LIST = "version.lst";

    public static void install(final LocalServer server) {
        final File folder = new File(server.getDataDir(), FOLDER);
        folder.mkdirs();
        server.route("/update.drl", exchange -> LocalServer.send(exchange, 200,
                FileSignature.sign(("Servers=" + server.getUrl() + "/base\n").getBytes(StandardCharsets.UTF_8))));
        server.route("/base/", exchange -> {
            final String name = exchange.getRequestURI().getPath().substring("/base/".length());
            final File file = new File(folder, name);
            if (name.equals(LIST) && !file.isFile()) {
                LocalServer.send(exchange, 200, FileSignature.sign(list(folder)));
            } else if (name.isEmpty() || name.contains("/") || name.startsWith(".") || !file.isFile()) {
                LocalServer.send(exchange, 404, new byte[0]);
            } else {
                LocalServer.send(exchange, 200, served(file));
            }
        });
    }

    private static byte[] served(File file) throws IOException {
        final String name = file.getName();
        final byte[] bytes = Files.readAllBytes(file.toPath());
        final boolean config = name.endsWith(".drl") || name.endsWith(".lst") || name.equals("servers.txt");
        return config ? FileSignature.sign(bytes) : bytes;
    }

    private static byte[] list(File folder) throws IOException {
        final StringBuilder list = new StringBuilder("[Files]\n");
        final File[] files = folder.listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && !file.getName().startsWith(".")) {
                    final byte[] bytes = served(file);
                    list.append("0, 0, ").append(Long.toHexString(bytes.length)).append(", ")
                            .append(FileSignature.md5(bytes)).append(", 0, 0, ").append(file.getName()).append('\n');
                }
            }
        }
        return list.toString().getBytes(StandardCharsets.UTF_8);
    }
}
