package com.cyrovik.stubs.downloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * STAND-IN for the signature of the update server's config files (DRL, version.lst, .drl and
 * servers.txt), which the native libVDB_Downloader checks. Its own plain format: the text ends
 * with a section "[Sign]" whose one line is the MD5 (hex) of every byte before that section. The
 * downloader's readers skip that section (it is no "[Files]" line and no "Servers=" line).
 */
public class FileSignature {

    private static final byte[] SECTION = "[Sign]\n".getBytes(StandardCharsets.US_ASCII);

    public static byte[] sign(byte[] content) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(content, 0, content.length);
        if (content.length > 0 && content[content.length - 1] != '\n') {
            out.write('\n');
        }
        final byte[] body = out.toByteArray();
        out.write(SECTION, 0, SECTION.length);
        final byte[] sum = (md5(body) + "\n").getBytes(StandardCharsets.US_ASCII);
        out.write(sum, 0, sum.length);
        return out.toByteArray();
    }

    public static boolean verify(File file) {
        try {
            final byte[] bytes = Files.readAllBytes(file.toPath());
            for (int index = bytes.length - SECTION.length; index > 0; index--) {
                if (bytes[index - 1] == '\n' && Arrays.equals(Arrays.copyOfRange(bytes, index, index + SECTION.length), SECTION)) {
                    final String sum = new String(bytes, index + SECTION.length, bytes.length - index - SECTION.length,
                            StandardCharsets.US_ASCII).trim();
                    return sum.equalsIgnoreCase(md5(Arrays.copyOf(bytes, index)));
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public static String md5(byte[] bytes) {
        try {
            final StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
