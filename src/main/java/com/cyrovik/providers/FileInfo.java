/*
 * Serializable description of a scanned file or package entry with value equality. equals and
 * hashCode cover all five fields, and the three strings may be null. Because the fields are public
 * and mutable, changing one after the object is put in a hash-based collection changes its hash.
 * isDirectory is an int in which any nonzero value means a directory, and an entry counts as a
 * package when its packageName is non-empty.
 */
package com.cyrovik.providers;

import java.io.Serializable;
import java.util.Objects;

public class FileInfo implements Serializable {
    public String path;
    public String packageName;
    public String vname;
    public int flag;
    public int isDirectory;

    public FileInfo(String path, String packageName, String vname, int flag, int isDirectory) {
        this.path = path;
        this.packageName = packageName;
        this.vname = vname;
        this.flag = flag;
        this.isDirectory = isDirectory;
    }

    /**
     * The copy holds the same field values, and the strings it shares are immutable.
     */
    public FileInfo(FileInfo other) {
        this(other.path, other.packageName, other.vname, other.flag, other.isDirectory);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, rather than instanceof, means a subclass instance never equals a
        // plain FileInfo with the same fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FileInfo otherFileInfo = (FileInfo)obj;

        return Objects.equals(path, otherFileInfo.path) &&
               Objects.equals(packageName, otherFileInfo.packageName) &&
               Objects.equals(vname, otherFileInfo.vname) &&
               flag == otherFileInfo.flag &&
               isDirectory == otherFileInfo.isDirectory;

    }

    @Override
    public int hashCode() {
        return Objects.hash(path, packageName, vname, flag, isDirectory);
    }

    public boolean isDirectory() {
        return (isDirectory != 0);
    }

    public boolean isPkg() {
        return (packageName != null && !packageName.isEmpty());
    }
}
