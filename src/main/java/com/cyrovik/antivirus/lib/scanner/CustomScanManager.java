/*
 * Tracks which files and folders the user has picked for a custom scan while browsing one folder
 * at a time. A pick is stored either as the folder itself or as its listed children.
 * setCurentFolder expands a selected folder into its children on entry and collapses fully
 * selected children back into the folder when going up. isSel treats a folder as selected when
 * every child it lists is selected. Callers must call setCurentFolder whenever the view changes,
 * and setFileLister so that folder checks can look into children.
 */
package com.cyrovik.antivirus.lib.scanner;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashSet;

import core.FileListSource;

public class CustomScanManager implements Serializable {
    private LinkedHashSet<File> filesSet = new LinkedHashSet<>();
    /**
     * Transient, so after deserialization it is null and isSel falls back to set membership alone
     * until setFileLister is called again.
     */
    private transient FileLister fileLister;
    private boolean isSelectAllInCurentFolder;
    private File currentFolder = null;
    private File[] curentFolderListFile = null;

    public void setFileLister(FileLister fileLister) {
        this.fileLister = fileLister;
    }

    public void dumpFileSet()
    {
        System.out.println("---------------");
        for(File f : filesSet)
        {
            System.out.println(f.getAbsolutePath());
        }
    }

    public void addSelFile(File f)
    {
        filesSet.add(f);
        // Once the flag is true it is not recomputed here, which lets addSelFiles add a whole
        // listing without rescanning the folder for each file.
        if(isSelectAllInCurentFolder == false)
        {
            isSelectAllInCurentFolder = isCurrentFolderFullySelected();
        }
    }

    private void addSelFiles(File[] files) {
        isSelectAllInCurentFolder = true;

        for (File f : files)
            addSelFile(f);
    }

    public void removeSelFile(File f)
    {
        // Besides the file itself, this drops every selected path inside it when it is a
        // directory, and every selected directory that contains it, since that ancestor is no
        // longer wholly selected. Both separators are tried, and the trailing separator keeps
        // siblings out: removing /a/b drops /a/b/c but keeps /a/bc.
        filesSet.remove(f);

        Iterator<File> iterator = filesSet.iterator();
        while(iterator.hasNext())
        {
            File sf = iterator.next();

            if(f.isDirectory() && (sf.getAbsolutePath().startsWith(f.getAbsolutePath() + "/") ||
                    sf.getAbsolutePath().startsWith(f.getAbsolutePath() + "\\")))
            {
                iterator.remove();
            }
            else
            {
                if(sf.isDirectory() && (f.getAbsolutePath().startsWith(sf.getAbsolutePath() + "/") ||
                        f.getAbsolutePath().startsWith(sf.getAbsolutePath() + "\\")))
                {
                    iterator.remove();
                }
            }
        }

        isSelectAllInCurentFolder = false;
    }

    private void removeSelFiles(File[] files)
    {
        // Removes only the given files themselves, without the descendant and ancestor handling of
        // removeSelFile.
        if (null != curentFolderListFile) {

            for (File f : files)
                filesSet.remove(f);
        }

        isSelectAllInCurentFolder = false;
    }

    private boolean isCurrentFolderFullySelected() {
        // A missing or empty listing never counts as fully selected.
        if (null == curentFolderListFile || curentFolderListFile.length == 0)
            return false;

        // The nested checks walk up to four ancestors inline and pass the rest to
        // isSelOrAncestorSelected, so in effect a child counts when it or any of its ancestors is
        // selected.
        boolean allSel = true;
        for (File selFile : curentFolderListFile) {
            File parent = selFile.getParentFile();
            File grandparent;
            File greatGrandparent;
            File greatGreatGrandparent;

            // файл выделен сам или через одного из предков
            allSel = isSel(selFile) || (parent != null &&
                    (isSel(parent) || (grandparent = parent.getParentFile()) != null &&
                            (isSel(grandparent) || (greatGrandparent = grandparent.getParentFile()) != null &&
                                    (isSel(greatGrandparent) || (greatGreatGrandparent = greatGrandparent.getParentFile()) != null &&
                                            (isSel(greatGreatGrandparent) || isSelOrAncestorSelected(greatGreatGrandparent))
                                    )
                            )
                    )
            );

            if (allSel == false)
                break;
        }

        return allSel;
    }

    public boolean isSel(File f) {
        if (filesSet.contains(f))
            return true;

        // A directory not in the set counts as selected only when it lists at least one child and
        // every child is selected, checked recursively. An empty or unlistable directory is
        // therefore unselected, and a deep tree costs one listing per subfolder.
        if (f.isDirectory() && fileLister != null) {
            File[] list = fileLister.lister.listFiles(f.getAbsolutePath());

            if (null != list && list.length > 0) {
                boolean allSel = true;
                for (File curFile : list) {
                    if (isSel(curFile) == false) {
                        allSel = false;
                        break;
                    }
                }

                return allSel;
            }

            return false;
        }

        return false;
    }

    private boolean isSelOrAncestorSelected(File file)
    {
        File parentFol = file.getParentFile();
        return isSel(file) || (parentFol != null && isSelOrAncestorSelected(parentFol));
    }

    public void setCurentFolder(File curentFolder, File[] fileList)
    {
        // The first call only records the folder, since there is no previous folder to compare
        // with.
        if(this.currentFolder == null)
        {
            this.currentFolder = curentFolder;
            this.curentFolderListFile = fileList;
            return;
        }

        File parentFol= this.currentFolder.getParentFile();

        // Going up one level: if the folder being left was fully selected, its child entries
        // collapse into one entry for that folder. The parent is then checked and, if fully
        // selected, expanded into its own children.
        if(parentFol != null && parentFol.equals(curentFolder))
        {
            // Если перешли в родительский каталог:
            if(isSelectAllInCurentFolder)
            {
                removeSelFiles(curentFolderListFile);
                addSelFile(currentFolder);
            }

            this.currentFolder = curentFolder;
            this.curentFolderListFile = fileList;
            isSelectAllInCurentFolder = isCurrentFolderFullySelected();

            if(isSelectAllInCurentFolder && null != curentFolderListFile)
            {
                filesSet.remove(currentFolder);
                addSelFiles(curentFolderListFile);
            }

        }
        else
        {
            // Any other move, into a subfolder or a jump elsewhere, is handled as entering a fresh
            // folder.
            this.currentFolder = curentFolder;
            this.curentFolderListFile = fileList;

            // Same ancestor walk as in isCurrentFolderFullySelected, applied to the folder being
            // entered.
            File parent = curentFolder.getParentFile();
            File grandparent;
            File greatGrandparent;
            File greatGreatGrandparent;

            // каталог выделен сам или через одного из предков
            isSelectAllInCurentFolder = isSel(curentFolder) || (parent != null &&
                    (isSel(parent) || (grandparent = parent.getParentFile()) != null &&
                            (isSel(grandparent) || (greatGrandparent = grandparent.getParentFile()) != null &&
                                    (isSel(greatGrandparent) || (greatGreatGrandparent = greatGrandparent.getParentFile()) != null &&
                                            (isSel(greatGreatGrandparent) || isSelOrAncestorSelected(greatGreatGrandparent))
                                    )
                            )
                    )
            );

            // Swapping the folder entry for its children lets single children be unselected later.
            // For example, entering a selected /a with children x and y leaves /a/x and /a/y in
            // the set instead of /a.
            if(isSelectAllInCurentFolder)
            {
                // В этом каталоге и ниже все выделено
                if(null != curentFolderListFile && curentFolderListFile.length > 0)
                {
                    filesSet.remove(currentFolder);
                    addSelFiles(curentFolderListFile);
                }
            }
        }
    }

    public boolean isSelAllInCurentFolder()
    {
        return isSelectAllInCurentFolder;
    }

    public LinkedHashSet<File> getSelectedFiles()
    {
        // Returns the live set, so changes the caller makes to it change the selection.
        return filesSet;
    }

    public void selAll()
    {
        if(null != curentFolderListFile && curentFolderListFile.length > 0)
        {
            addSelFiles(curentFolderListFile);
        }
        else
        {
            // With no listing, the folder itself becomes the pick.
            addSelFile(currentFolder);
        }
    }

    public void unselAll()
    {
        if(null != curentFolderListFile && curentFolderListFile.length > 0)
        {
            removeSelFiles(curentFolderListFile);
        }
        else
        {
            filesSet.remove(currentFolder);
            isSelectAllInCurentFolder = false;
        }
    }

    public static final class FileLister {
        /**
         * Read directly by the outer class to list a folder by its absolute path.
         */
        private FileListSource lister;

        public FileLister(FileListSource fileLister) {
            lister = fileLister;
        }
    }
}
