/*
 * Plain mutable record describing one downloadable file, with a bit mask of flags and a
 * space-separated text form.
 */
package com.cyrovik.downloader;

public class DownloadFile {
    public static final int FLAG_INSTALL_IF_PRESENT = 1;
    public static final int FLAG_DELETE_BY_NAME = 2;

    public int category;
    public int flags;
    public int version1;
    public int version2;
    public long size;
    public String md5;
    public String fileName;
    public String filePath;
    public boolean install;

    public boolean hasDeleteFlag() {
        // Each flag is its own bit, so flags value 3 reports both delete and install.
        return (flags & FLAG_DELETE_BY_NAME) == FLAG_DELETE_BY_NAME;
    }

    public boolean hasInstallFlag() {
        return (flags & FLAG_INSTALL_IF_PRESENT) == FLAG_INSTALL_IF_PRESENT;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order with single spaces, and null strings appear as
        // null.
        return category + " " +
                flags + " " +
                version1 + " " +
                version2 + " " +
                size + " " +
                md5 + " " +
                fileName + " " +
                filePath + " " +
                install;
    }
}
