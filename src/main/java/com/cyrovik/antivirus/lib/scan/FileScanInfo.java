/*
 * Immutable pair of flags for one list row: selected means the file itself is chosen, and
 * partlySelected means a folder holds a chosen file.
 */
package com.cyrovik.antivirus.lib.scan;

/**
 * How a file of the list is selected for the scan: itself, or partly (a folder holding selected
 * files).
 */
public class FileScanInfo {

    public final boolean selected;
    public final boolean partlySelected;

    public FileScanInfo(boolean selected, boolean partlySelected) {
        this.selected = selected;
        this.partlySelected = partlySelected;
    }
}
