/*
 * A single-method source of a folder's entries as File objects, given the folder's path as a
 * string.
 */
package core;

import java.io.File;

/**
 * Lists the files of a folder; null when it can't be read.
 */
public interface FileListSource {

    File[] listFiles(String path);
}
