/*
 * Plain holder for one tree row: the folder, its depth below the root (the root is 0) and its
 * state, where 1 marks a folder that holds folders.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import java.io.File;

/**
 * A folder of the tree: its depth below the root and whether it holds folders (state 1).
 */
public class FolderNode {

    public File file;
    public int depth;
    public int state;

    public FolderNode(FoldersFragment fragment) {
    }
}
