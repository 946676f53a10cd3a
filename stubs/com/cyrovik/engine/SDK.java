package com.cyrovik.engine;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the native scan engine (the engine can't be had). It loads the virus bases, the
 * "*.vdb" files in the files dir, and matches files against their signatures.
 * <p>
 * A base is plain text: a first line "#VDB &lt;time stamp in ms&gt;", then one record a line,
 * "&lt;threat name&gt;TAB&lt;signature as hex bytes&gt;"; lines starting with '#' are comments.
 * A file is infected when it holds a signature's bytes anywhere.
 * <p>
 * Result codes, as the callers test them: scan low 4 bits 0 clean, 1 infected, -1 unreadable;
 * cure 1 cured, 7 not cured (can't write), 0 no threat found.
 */
public class SDK {

    public static final int CLEAN = 0;
    public static final int INFECTED = 1;
    public static final int ERROR = -1;
    public static final int CURED = 1;
    public static final int NOT_CURED = 7;
    public static final int NOT_FOUND = 0;

    private static final int BUFFER = 64 * 1024;

    /**
     * One base record.
     */
    public static class Signature {
        public final String name;
        public final byte[] bytes;

        public Signature(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /**
     * The verdict on one file: its code and, when infected, the threat's name.
     */
    public static class ScanResult {
        public final int status;
        public final String threatName;

        public ScanResult(int status, String threatName) {
            this.status = status;
            this.threatName = threatName;
        }
    }

    private static String basesDir;
    private static volatile List<Signature> signatures = new ArrayList<>();
    private static volatile DatabaseInfo[] databaseInfo;

    public static void initialize(Context context, String filesDir) {
        basesDir = filesDir;
    }

    /**
     * Loads every base of the files dir; the record count, or -1 when no base could be loaded.
     */
    public static synchronized int loadDatabase() {
        final File[] bases = basesDir == null ? null : new File(basesDir).listFiles();
        final List<Signature> loaded = new ArrayList<>();
        long newest = 0;
        if (bases != null) {
            for (File base : bases) {
                if (!base.getName().toLowerCase().endsWith(".vdb")) {
                    continue;
                }
                try {
                    final List<Signature> records = new ArrayList<>();
                    newest = Math.max(newest, readBase(base, records));
                    loaded.addAll(records);
                } catch (IOException | IllegalArgumentException ignored) {
                    // a damaged base is left out, the others still load
                }
            }
        }
        if (loaded.isEmpty()) {
            unloadDatabase();
            return -1;
        }
        signatures = loaded;
        databaseInfo = new DatabaseInfo[]{new DatabaseInfo(newest, loaded.size())};
        return loaded.size();
    }

    public static synchronized void unloadDatabase() {
        signatures = new ArrayList<>();
        databaseInfo = null;
    }

    public static DatabaseInfo[] getDatabaseInfo() {
        return databaseInfo;
    }

    /**
     * "" while no base is loaded.
     */
    public static String getDatabaseInfoString() {
        final DatabaseInfo[] info = databaseInfo;
        if (info == null) {
            return "";
        }
        return info[0].recordCount + " records, " + DateFormat.getDateTimeInstance().format(new Date(info[0].timestamp));
    }

    /**
     * Reads one base into records; its time stamp. Throws on a base that is not of this format.
     */
    public static long readBase(File base, List<Signature> records) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(base), StandardCharsets.UTF_8))) {
            final String header = reader.readLine();
            if (header == null || !header.startsWith("#VDB ")) {
                throw new IOException("not a virus base: " + base);
            }
            final long timestamp = Long.parseLong(header.substring(5).trim());
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                final String[] parts = line.split("\t");
                if (parts.length < 2 || parts[1].length() % 2 != 0 || parts[1].isEmpty()) {
                    throw new IOException("bad record in " + base + ": " + line);
                }
                final byte[] bytes = new byte[parts[1].length() / 2];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) Integer.parseInt(parts[1].substring(2 * i, 2 * i + 2), 16);
                }
                records.add(new Signature(parts[0], bytes));
            }
            return timestamp;
        }
    }

    /**
     * Matches a file, and with options.shouldScanArchives the entries of a ZIP (APK) file, against
     * the loaded signatures. Symbolic links and folders are not read: they are clean.
     */
    public static ScanResult scanFile(String path, ScanOptions options) {
        final File file = new File(path);
        if (!file.isFile() || Files.isSymbolicLink(file.toPath())) {
            return new ScanResult(file.exists() ? CLEAN : ERROR, null);
        }
        final List<Signature> loaded = signatures;
        try (InputStream in = new FileInputStream(file)) {
            final Signature found = match(in, loaded);
            if (found != null) {
                return new ScanResult(INFECTED, found.name);
            }
        } catch (IOException e) {
            return new ScanResult(ERROR, null);
        }
        if (options != null && options.shouldScanArchives && isZip(file)) {
            try (ZipFile zip = new ZipFile(file)) {
                for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                    final ZipEntry entry = entries.nextElement();
                    try (InputStream in = zip.getInputStream(entry)) {
                        final Signature found = match(in, loaded);
                        if (found != null) {
                            return new ScanResult(INFECTED, found.name);
                        }
                    }
                }
            } catch (IOException ignored) {
                // not a readable archive: the file itself was clean
            }
        }
        return new ScanResult(CLEAN, null);
    }

    /**
     * Cuts every signature found out of the file.
     */
    public static int cureFile(String path) {
        final File file = new File(path);
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            boolean changed = false;
            for (Signature signature : signatures) {
                int at;
                while ((at = indexOf(data, data.length, signature.bytes)) >= 0) {
                    final byte[] cut = new byte[data.length - signature.bytes.length];
                    System.arraycopy(data, 0, cut, 0, at);
                    System.arraycopy(data, at + signature.bytes.length, cut, at, cut.length - at);
                    data = cut;
                    changed = true;
                }
            }
            if (!changed) {
                return NOT_FOUND;
            }
            if (!file.canWrite()) {
                return NOT_CURED;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return CURED;
        } catch (IOException e) {
            return file.exists() ? NOT_CURED : NOT_FOUND;
        }
    }

    private static Signature match(InputStream in, List<Signature> loaded) throws IOException {
        int longest = 1;
        for (Signature signature : loaded) {
            longest = Math.max(longest, signature.bytes.length);
        }
        // each read keeps the last (longest - 1) bytes, so a signature across two reads is found
        final byte[] buffer = new byte[BUFFER + longest];
        int kept = 0;
        int read;
        while ((read = in.read(buffer, kept, BUFFER)) > 0) {
            final int length = kept + read;
            for (Signature signature : loaded) {
                if (indexOf(buffer, length, signature.bytes) >= 0) {
                    return signature;
                }
            }
            kept = Math.min(longest - 1, length);
            System.arraycopy(buffer, length - kept, buffer, 0, kept);
        }
        return null;
    }

    private static int indexOf(byte[] data, int length, byte[] pattern) {
        outer:
        for (int i = 0; i <= length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean isZip(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return in.read() == 'P' && in.read() == 'K';
        } catch (IOException e) {
            return false;
        }
    }
}
