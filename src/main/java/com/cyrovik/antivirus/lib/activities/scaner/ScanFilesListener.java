/*
 * Lets a file row leave its selection state and scan details to the host list, and ask the host to
 * refresh after any change.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import com.cyrovik.antivirus.lib.scan.FileScanInfo;

import java.io.File;

/**
 * What a file row asks of the list that shows it.
 */
public interface ScanFilesListener {

    void updateActivityState();

    void onFileClicked(File file);

    void selectFile(File file);

    void deselectFile(File file);

    boolean isFileSelected(File file);

    FileScanInfo getFileInfo(File file);
}
