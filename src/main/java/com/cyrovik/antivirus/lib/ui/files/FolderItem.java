/*
 * Holds a snapshot of one folder taken when the item is built: its path, how deep it sits, its
 * last-modified time, whether it has any entries, and a state value the caller passes in. All five
 * fields are final and are set once in the constructor. Equality and hashing use all five fields.
 * Ordering uses only the file name, so two items with the same name in different folders compare
 * as 0 yet are not equal.
 */
package com.cyrovik.antivirus.lib.ui.files;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

public class FolderItem implements Comparable<FolderItem>, Serializable, Cloneable {

    public final File file;
    public final int depth;
    public final long modified;
    public final boolean hasFiles;
    public final int state;

    public FolderItem(File folder, int state) {
        this.file = folder;
        this.depth = computeDepth(folder);
        this.modified = folder.lastModified();

        // File.list() gives null for a non-directory or when listing fails, and both cases leave
        // hasFiles false. Any entry counts, including a subfolder.
        String[] listNames = folder.isDirectory() ? folder.list() : null;
        this.hasFiles = (listNames != null && listNames.length > 0);
        this.state = state;
    }

    // Counts path separators in the absolute path; a trailing separator is not counted.
    public static int computeDepth(File file) {
        String path = file.getAbsolutePath();
        int depth = 0;
        for (int i = 0; i < path.length(); i++) {
            if (path.charAt(i) == File.separatorChar) {
                depth++;
            }
        }
        // Example: "/a/b/" has three separators, so the loop counts 3 and this step lowers it to
        // 2, the same depth as "/a/b".
        if (path.charAt(path.length() - 1) == File.separatorChar) {
            depth--;
        }
        return depth;
    }

    @Override
    public boolean equals(Object o) {
        return (this == o) || (o != null
                && (this.getClass() == o.getClass())
                && (this.state == ((FolderItem) o).state)
                && (this.hasFiles == ((FolderItem) o).hasFiles)
                && (this.modified == ((FolderItem) o).modified)
                && (this.depth == ((FolderItem) o).depth)
                && Objects.equals(file, ((FolderItem) o).file));
    }

    @Override
    public int hashCode() {
        return Objects.hash(file, depth, modified, hasFiles, state);
    }

    @Override
    public String toString() {
        return "FolderItem{" +
                "file=" + file +
                ", depth=" + depth +
                ", modified=" + modified +
                ", hasFiles=" + hasFiles +
                ", state=" + state +
                '}';
    }

    @Override
    public int compareTo(FolderItem item) {
        // Names that differ only in case, such as "Docs" and "docs", compare as 0 here, so the
        // case-sensitive comparison below decides their order.
        int result = file.getName().compareToIgnoreCase(item.file.getName());
        if (result == 0) {
            return file.getName().compareTo(item.file.getName());
        }
        return result;
    }
}
