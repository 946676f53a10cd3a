package com.cyrovik.downloader;

public class DownloadVerifier {
	static {
		// Loaded at class initialization; checkFile cannot run unless this library loads.
		System.loadLibrary("VDB_Downloader");
	}

	/**
	 * Verifies a downloaded file in native code
	 * @param filePath - test file
	 * @return true if file is ok
	 */
	public native static boolean checkFile(String filePath);
}
