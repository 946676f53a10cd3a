package com.cyrovik.stubs.downloader;

import com.cyrovik.downloader.DownloadVerifier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * STAND-IN for the native library libVDB_Downloader behind DownloadVerifier.checkFile: a
 * Robolectric shadow (robolectric.properties "shadows") that checks the stand-in signature of
 * {@link FileSignature}.
 */
@Implements(DownloadVerifier.class)
public class ShadowDownloadVerifier {

    @Implementation
    public static boolean checkFile(String filePath) {
        return FileSignature.verify(new File(filePath));
    }
}
