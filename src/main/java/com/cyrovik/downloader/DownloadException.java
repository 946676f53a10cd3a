/*
 * Carries a numeric error code along with the message. File and list failures use the negative
 * codes -1 to -8, and 0 means unknown.
 */
package com.cyrovik.downloader;

public class DownloadException extends Exception {
    public final static int CODE_ERROR_FILE_DOWNLOAD = -1;
    public final static int CODE_ERROR_FILE_INVALID = -2;
    public final static int CODE_ERROR_FILE_READ = -3;
    public final static int CODE_ERROR_FILE_WRITE = -4;
    public final static int CODE_ERROR_LIST_DOWNLOAD = -5;
    public final static int CODE_ERROR_LIST_INVALID = -6;
    public final static int CODE_ERROR_LIST_READ = -7;
    public final static int CODE_ERROR_LIST_WRITE = -8;
    public final static int CODE_ERROR_UNKNOWN = 0;

    private int mCode;

    public DownloadException(int code) {
        // The message is the code's decimal text; for example, -4 gives "-4".
        this(String.valueOf(code), code);
    }

    public DownloadException(String msg) {
        // Message-only errors get CODE_ERROR_UNKNOWN, as do the cancellation errors thrown by
        // DownloadClient.
        this(msg, CODE_ERROR_UNKNOWN);
    }

    public DownloadException(String msg, int code) {
        super(msg);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
