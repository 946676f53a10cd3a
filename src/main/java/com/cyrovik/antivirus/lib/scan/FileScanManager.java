/*
 * Adapts CustomScanManager to shorter method names and gives it a file lister that lists folders
 * without following links. getInfo works out for each file whether it is chosen or, for a folder
 * that is not chosen, whether any chosen file lies beneath it.
 */
package com.cyrovik.antivirus.lib.scan;

import com.cyrovik.antivirus.lib.scanner.CustomScanManager;
import com.cyrovik.antivirus.lib.util.CyroVikEngine;

import java.io.File;

/**
 * The custom-scan selection of the 3.0 screens, in the names they call.
 */
public class FileScanManager extends CustomScanManager {

    public FileScanManager() {
        setFileLister(new FileLister(new core.FileListSource() {
            @Override
            public File[] listFiles(String path) {
                return CyroVikEngine.ListFilesNoLinks(path);
            }
        }));
    }

    public void select(File file) {
        addSelFile(file);
    }

    public void deselect(File file) {
        removeSelFile(file);
    }

    public boolean isSelected(File file) {
        return isSel(file);
    }

    public FileScanInfo getInfo(File file) {
        final boolean selected = isSel(file);
        boolean partly = false;
        if (!selected && file.isDirectory()) {
            // The trailing separator stops /a/bc from counting as inside /a/b. For the folder
            // /a/b, a chosen /a/b/c/d matches at any depth.
            final String prefix = file.getAbsolutePath() + File.separator;
            for (File other : getSelectedFiles()) {
                partly |= other.getAbsolutePath().startsWith(prefix);
            }
        }
        return new FileScanInfo(selected, partly);
    }

    public void setCurrentDirectory(File dir) {
        setCurentFolder(dir, CyroVikEngine.ListFilesNoLinks(dir.getAbsolutePath()));
    }
}
