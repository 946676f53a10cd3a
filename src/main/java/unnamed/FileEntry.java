/*
 * Pairs a file with a selection state and its modification time, which is read once when the entry
 * is made. compareTo orders folders first, then names without regard to case, and breaks ties by
 * exact case.
 */
package unnamed;

import java.io.File;

/**
 * A file of the listed folder with its selection state (1 selected, -1 partly, 0 not); folders
 * sort before files, then by name.
 */
public class FileEntry implements Comparable<FileEntry> {

    public final File file;
    public final int state;
    public final long modified;

    public FileEntry(File file, int state) {
        this.file = file;
        this.state = state;
        this.modified = file.lastModified();
    }

    @Override
    public int compareTo(FileEntry other) {
        if (file.isDirectory() != other.file.isDirectory()) {
            return file.isDirectory() ? -1 : 1;
        }
        final int result = file.getName().compareToIgnoreCase(other.file.getName());
        // Names that differ only in case, such as "A.txt" and "a.txt", fall back to exact order,
        // where upper case comes first.
        return result != 0 ? result : file.getName().compareTo(other.file.getName());
    }
}
