/*
 * Keeps the state of a file browser with checkboxes: the visible children of the current folder
 * (entries), that folder's siblings (folders), the current folder itself, and a shared set of
 * checked files. Each folder load runs on a private looper thread. loadFolder queues a 205
 * message, and the handler lists the folder, works out every item's check state, sorts both lists
 * by the current Order and posts the results. The check methods run on the caller's thread and
 * edit copies of the lists and the same shared set. A checked folder is stored as the folder
 * alone; its children are added to the set only when that folder is next opened.
 */
package com.cyrovik.antivirus.lib.ui.files;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaseViewModel;
import unnamed.FileEntry;
import unnamed.FileUtils;
import unnamed.MutableLiveValue;
import unnamed.ThreadUtils;

public class FileViewModel extends BaseViewModel {

    public enum Action {
        NONE, CLICK, CHECK, UNCHECK
    }

    /**
     * Set to FILES by browseFiles and to FOLDERS by browseFolders; folder loading itself never
     * reads it.
     */
    public enum Selection {
        FILES, FOLDERS
    }

    /**
     * DEFAULT, and for folders also NAME_ASC, falls through to the natural ordering of the list's
     * element type.
     */
    public enum Order {
        DATE_ASC, DATE_DESC, NAME_ASC, NAME_DESC,
        DEFAULT
    }

    public static class EntryNameComparator extends AbstractOrderComparator implements Comparator<FileEntry> {

        public EntryNameComparator(Order order) {
            super(order);
        }

        @Override
        public int compare(FileEntry o1, FileEntry o2) {
            return compareNames(o1.file.getName(), o2.file.getName());
        }
    }

    /**
     * Holds the chosen Order so the name and date comparators share one tie-break rule.
     */
    public static abstract class AbstractOrderComparator {

        public Order order;

        public AbstractOrderComparator(Order order) {
            this.order = order;
        }

        /**
         * Compares names without case first, then with case, so names that differ only in case
         * still get a fixed order: under NAME_ASC, "A" against "a" is 0 without case, then
         * "A".compareTo("a") is negative, so "A" comes first. Any other order returns 0.
         */
        public int compareNames(String s1, String s2) {
            int status = 0;
            if (order == Order.NAME_ASC) {
                status = s1.compareToIgnoreCase(s2);
                if (status == 0) status = s1.compareTo(s2);
            } else if (order == Order.NAME_DESC) {
                status = s2.compareToIgnoreCase(s1);
                if (status == 0) status = s2.compareTo(s1);
            }
            return status;
        }
    }

    public static abstract class AbstractDateComparator extends AbstractOrderComparator {

        public AbstractDateComparator(Order order) {
            super(order);
        }

        /**
         * DATE_ASC puts the older timestamp first and DATE_DESC the newer one; for example, under
         * DATE_DESC the dates 200 and 100 give -1, so 200 sorts first. Any other order returns 0.
         */
        public int compareDates(long date1, long date2) {
            int result = 0;
            if (order == Order.DATE_ASC) {
                if (date2 < date1) {
                    result = 1;
                } else if (date2 > date1) {
                    result = -1;
                }
            } else if (order == Order.DATE_DESC) {
                if (date1 < date2) {
                    result = 1;
                } else if (date1 > date2) {
                    result = -1;
                }
            }
            return result;
        }
    }

    public static class EntryDateComparator extends AbstractDateComparator implements Comparator<FileEntry> {

        public EntryDateComparator(Order order) {
            super(order);
        }

        @Override
        public int compare(FileEntry o1, FileEntry o2) {
            // Equal dates fall back to compareNames, but with a date order that also returns 0, so
            // ties keep their listing order because Collections.sort is stable.
            int result = compareDates(o1.modified, o2.modified);
            if (result == 0) result = compareNames(o1.file.getName(), o2.file.getName());
            return result;
        }
    }

    public static class FolderNameComparator extends AbstractOrderComparator implements Comparator<FolderItem> {

        public FolderNameComparator(Order order) {
            super(order);
        }

        @Override
        public int compare(FolderItem o1, FolderItem o2) {
            return compareNames(o1.file.getName(), o2.file.getName());
        }
    }

    public static class FolderDateComparator extends AbstractDateComparator implements Comparator<FolderItem> {

        public FolderDateComparator(Order order) {
            super(order);
        }

        @Override
        public int compare(FolderItem o1, FolderItem o2) {
            int result = compareDates(o1.modified, o2.modified);
            if (result == 0) result = compareNames(o1.file.getName(), o2.file.getName());
            return result;
        }
    }

    /**
     * Looper of the dedicated file thread; every 205/404 message is handled on it, so only one
     * listing runs at a time.
     */
    @NonNull
    public final Looper fileLooper;
    @NonNull
    public final Handler handler;
    @NonNull
    public MutableLiveValue<List<FileEntry>> entries = new MutableLiveValue<>();
    @NonNull
    public MutableLiveValue<List<FolderItem>> folders = new MutableLiveValue<>();
    @NonNull
    public MutableLiveValue<File> currentFile = new MutableLiveValue<>();
    @NonNull
    public MutableLiveValue<Set<File>> selectedFiles = new MutableLiveValue<>();
    @NonNull
    public MutableLiveValue<Selection> selection = new MutableLiveValue<>(Selection.FILES);
    @NonNull
    public MutableLiveValue<Action> action = new MutableLiveValue<>(Action.NONE);
    @NonNull
    public MutableLiveValue<Order> order = new MutableLiveValue<>(Order.DEFAULT);
    /**
     * Regular expression matched against file names; ".*" shows every file until loadArguments
     * supplies a mask.
     */
    public String mask = ".*";
    public String key = "";

    public FileViewModel() {
        fileLooper = ThreadUtils.createLooper("FileThread");
        // Only a starting value; nothing is listed until browseFiles, browseFolders or loadFolder
        // queues a 205 message.
        currentFile.set(new File(getDefaultPath()));
        // Shared by the file thread and the main thread, which both change it.
        selectedFiles.set(Collections.newSetFromMap(new ConcurrentHashMap<>()));
        entries.set(new ArrayList<>());
        folders.set(new ArrayList<>());
        // 205 lists a folder; 404 clears the entries if listing takes longer than 100 ms
        handler = new Handler(fileLooper) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 404: {
                        entries.post(new ArrayList<>());
                        break;
                    }
                    case 205: {
                        File dir = (File) msg.obj;
                        File current = currentFile.get();
                        // True when the old current folder is dir itself or lies inside it, as
                        // when going up. For current /a/b and dir /a, "/a/b/" starts with "/a/",
                        // so the selection is recomputed from the children. For dir /a/b/c, it is
                        // false.
                        boolean recursive = (current != null) && (current.getAbsolutePath() + File.separator)
                                .startsWith(folderPrefix(dir.getAbsolutePath()));
                        currentFile.post(dir);
                        // The delayed 404 clears the list if the listing stalls; it is cancelled
                        // by removeMessages(404) once the list is ready.
                        handler.sendMessageDelayed(handler.obtainMessage(404), 100L);
                        Set<File> selected = selectedFiles.get();
                        if (selected == null) selected = new HashSet<>();
                        int initialSize = selected.size();
                        // When going down into a checked folder, its visible children are added to
                        // the set here. A checked folder is stored only as itself, so this is
                        // where the check spreads to its children.
                        boolean targetSelected = isSelected(selected, dir);
                        File[] files = FileUtils.listFiles(dir.getAbsolutePath());
                        List<FileEntry> list = new ArrayList<>(files != null ? files.length : 0);
                        // Starts true, so a folder with no visible children counts as fully
                        // checked; in the non-recursive branch it is never lowered.
                        boolean superSelected = true;
                        boolean subSelected = false;
                        if (files != null) {
                            for (File file : files) {
                                if (isVisible(file)) {
                                    if (recursive) {
                                        int selectionState = getSelectionState(selected, file);
                                        superSelected = superSelected && (selectionState == 1);
                                        subSelected = subSelected || (selectionState != 0);
                                        list.add(new FileEntry(file, selectionState));
                                    } else {
                                        if (targetSelected) {
                                            if (!isSelected(selected, file)) {
                                                selected.add(file);
                                            }
                                            list.add(new FileEntry(file, 1));
                                        } else {
                                            list.add(new FileEntry(file, getSelectionState(selected, file)));
                                        }
                                    }
                                }
                            }
                            // Sorting happens only when the listing succeeded; a null listing
                            // posts an empty list.
                            Order order = FileViewModel.this.order.get();
                            if (order != null) {
                                switch (order) {
                                    case NAME_ASC:
                                    case NAME_DESC: {
                                        Collections.sort(list, new EntryNameComparator(order));
                                        break;
                                    }
                                    case DATE_ASC:
                                    case DATE_DESC: {
                                        Collections.sort(list, new EntryDateComparator(order));
                                        break;
                                    }
                                    default: {
                                        Collections.sort(list);
                                    }
                                }
                            }
                        }
                        // Cancels the pending clear before posting the finished list, so a slow
                        // listing ends with the real entries and not an empty one.
                        handler.removeMessages(404);
                        FileViewModel.this.entries.post(list);
                        List<FolderItem> folders = new LinkedList<>();
                        File parent = dir.getParentFile();
                        if (parent != null) {
                            File[] siblings = FileUtils.listFiles(parent.getAbsolutePath());
                            if (siblings != null) {
                                boolean parentSelected = isSelected(selected, parent);
                                for (File file : siblings) {
                                    if (file.isDirectory()) {
                                        targetSelected = isSelected(selected, file);
                                        // When returning to a folder, its own place in the set is
                                        // fitted to its children. It is removed if not every
                                        // visible child is fully checked. It is added if all are
                                        // and the parent is checked, or, with the parent
                                        // unchecked, only when the folder listed at least one
                                        // file.
                                        if (recursive && file.equals(dir)) {
                                            if (targetSelected) {
                                                if (!superSelected) {
                                                    selected.remove(file);
                                                }
                                            } else if (parentSelected) {
                                                if (superSelected) {
                                                    selected.add(file);
                                                }
                                            } else if (superSelected) {
                                                if ((files != null) && (files.length > 0)) {
                                                    selected.add(file);
                                                } else {
                                                    // An empty folder is not counted as checked, so its
                                                    // item below gets 0 or -1 instead of 1.
                                                    superSelected = false;
                                                }
                                            }
                                            if (superSelected) {
                                                folders.add(new FolderItem(file, 1));
                                            } else if (subSelected) {
                                                folders.add(new FolderItem(file, -1));
                                            } else {
                                                folders.add(new FolderItem(file, 0));
                                            }
                                        } else {
                                            if (targetSelected) {
                                                folders.add(new FolderItem(file, 1));
                                            } else {
                                                folders.add(new FolderItem(file, getSelectionState(selected, file)));
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // At the root, "/" is the only folder item, and its state comes from
                            // the children's states gathered above.
                            if (superSelected) {
                                folders.add(0, new FolderItem(new File("/"), 1));
                            } else if (subSelected) {
                                folders.add(0, new FolderItem(new File("/"), -1));
                            } else {
                                folders.add(0, new FolderItem(new File("/"), 0));
                            }
                        }
                        // selected is the shared set itself, changed in place, so it is posted
                        // only when its size moved to tell observers about the adds and removes.
                        if (selected.size() != initialSize) {
                            selectedFiles.post(selected);
                        }
                        Order order = FileViewModel.this.order.get();
                        if (order != null) {
                            switch (order) {
                                // NAME_ASC is not listed here, so for folders it uses the natural
                                // ordering in the default branch.
                                case NAME_DESC: {
                                    Collections.sort(folders, new FolderNameComparator(order));
                                    break;
                                }
                                case DATE_ASC:
                                case DATE_DESC: {
                                    Collections.sort(folders, new FolderDateComparator(order));
                                    break;
                                }
                                default: {
                                    Collections.sort(folders);
                                }
                            }
                        }
                        FileViewModel.this.folders.post(folders);
                        break;
                    }
                    default:
                }
            }
        };
    }

    /**
     * Reads the optional "mask" and "key" arguments, and browses to "path" (or the root) only when
     * state is null, so a restored instance keeps its current folder.
     */
    public void loadArguments(@Nullable Bundle state, @Nullable Bundle args) {
        if (args != null) {
            if (args.containsKey("mask")) {
                // turns a wildcard mask into a regular expression
                mask = args.getString("mask", "*");
                // Each character is wrapped in a class so regex symbols match literally, then
                // "[*]" becomes ".*". Example: "*.txt" gives "[*][.][t][x][t]" and then
                // ".*[.][t][x][t]".
                mask = mask.replaceAll(".", "[$0]");
                mask = mask.replace("[*]", ".*");
            }
            if (args.containsKey("key")) {
                key = args.getString("key", "");
            }
            if (state == null) {
                String path = args.getString("path");
                browseFiles(new File(path != null ? path : getDefaultPath()));
            }
        }
    }

    public LiveData<File> observeCurrentFile() {
        return currentFile;
    }

    public LiveData<List<FileEntry>> observeEntries() {
        return entries;
    }

    /**
     * True only when every entry's file is itself in the set; partly checked folders do not count.
     */
    public boolean isAllChecked() {
        return areAllSelected(selectedFiles.get(), entries.get());
    }

    public LiveData<Order> observeOrder() {
        return order;
    }

    public boolean isAnyChecked() {
        return anySelected(selectedFiles.get(), entries.get());
    }

    public LiveData<Selection> observeSelection() {
        return selection;
    }

    public LiveData<List<FolderItem>> observeFolders() {
        return folders;
    }

    @NonNull
    public Set<File> getTopLevelSelection() {
        Set<File> selection = selectedFiles.get();
        if (selection == null) {
            return new HashSet<>();
        }
        List<File> list = new LinkedList<>(selection);
        for (int i = 0; i < list.size(); i++) {
            File file = list.get(i);
            if (file.isDirectory()) {
                String path = file.getAbsolutePath();
                for (int j = list.size() - 1; j >= 0; j--) {
                    if (j != i) {
                        File other = list.get(j);
                        if (other.getAbsolutePath().startsWith(folderPrefix(path))) {
                            list.remove(j);
                            // Removing an element before i moves the current file one index back,
                            // so i is lowered to keep pointing at it.
                            if (j < i) i--;
                        }
                    }
                }
            }
        }
        return new HashSet<>(list);
    }

    public LiveData<Set<File>> observeSelected() {
        return selectedFiles;
    }

    public LiveData<Action> observeAction() {
        return action;
    }

    public void loadFolder(@NonNull File dir) {
        // Removes any queued listing first, so with fast navigation only the latest folder is
        // loaded.
        handler.removeMessages(205);
        handler.sendMessage(handler.obtainMessage(205, dir));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Drops pending messages before quitting the looper, so no listing starts after the model
        // is cleared.
        handler.removeCallbacksAndMessages(null);
        fileLooper.quit();
    }

    public void browseFiles(@NonNull File dir) {
        if (!dir.isDirectory()) return;
        selection.set(Selection.FILES);
        loadFolder(dir);
    }

    public void browseFolders(@NonNull File dir) {
        if (!dir.isDirectory()) return;
        selection.set(Selection.FOLDERS);
        loadFolder(dir);
    }

    public String getDefaultPath() {
        return FileUtils.getRootPath();
    }

    /**
     * Only stores the order; the lists are sorted again only when the next folder is loaded.
     */
    public void setOrder(@NonNull Order order) {
        if (order != this.order.get()) {
            this.order.set(order);
        }
    }

    /**
     * Returns false when either the set or the list is null or empty, so an empty folder never
     * counts as all checked.
     */
    public boolean areAllSelected(@Nullable Set<File> selection, @Nullable List<FileEntry> list) {
        boolean allSelected = true;
        if ((selection != null) && (list != null) && (!selection.isEmpty()) && (!list.isEmpty())) {
            for (FileEntry file : list) {
                if (!isSelected(selection, file.file)) {
                    return false;
                }
            }
        } else {
            allSelected = false;
        }
        return allSelected;
    }

    /**
     * Partly checked folders (state -1) count as checked here, unlike areAllSelected.
     */
    public boolean anySelected(@Nullable Set<File> selection, @Nullable List<FileEntry> list) {
        boolean anySelected = false;
        if ((selection != null) && (list != null) && (!selection.isEmpty()) && (!list.isEmpty())) {
            for (FileEntry file : list) {
                if (getSelectionState(selection, file.file) != 0) {
                    return true;
                }
            }
        }
        return anySelected;
    }

    /**
     * Directories are always shown so the user can navigate; files must fully match mask or key as
     * regular expressions.
     */
    public boolean isVisible(@NonNull File file) {
        return file.isDirectory() ||
                file.getName().matches(mask) ||
                file.getName().matches(key);
    }

    /**
     * Returns false at the root or before any folder is set, which lets the caller handle back
     * navigation itself.
     */
    public boolean navigateUp() {
        File dir = currentFile.get();
        if ((dir == null) || (dir.getParentFile() == null)) {
            return false;
        }
        browseFiles(dir.getParentFile());
        return true;
    }

    public void setAction(@NonNull Action action) {
        if (action != this.action.get()) {
            this.action.set(action);
        }
    }

    /**
     * Returns 1 if the file is selected, -1 if a directory is partly selected, 0 otherwise.
     */
    public int getSelectionState(@Nullable Set<File> selection, @NonNull File file) {
        // A null set means nothing is checked.
        if (selection == null) return 0;
        if (file.isDirectory()) {
            File[] list = FileUtils.listFiles(file.getAbsolutePath());
            if (list != null && list.length != 0) {
                // selected counts children that are themselves in the set; partialSelected counts
                // set entries whose path starts with a child's path. For example, 2 of 3 children
                // checked gives -1.
                int selected = 0, partialSelected = 0;
                for (File other : list) {
                    String path = other.getAbsolutePath();
                    for (File selectedFile : selection) {
                        if (Objects.equals(selectedFile, other)) {
                            selected++;
                            break;
                        } else {
                            if (selectedFile.getAbsolutePath().startsWith(path)) {
                                partialSelected++;
                            }
                        }
                    }
                }
                // When every child is checked, or nothing under the folder is, the result depends
                // only on whether the folder itself is in the set.
                if (((selected > 0) && (selected < list.length))
                        || ((selected == 0) && (partialSelected > 0))) {
                    return -1;
                }
            }
        }
        for (File selectedFile : selection) {
            if (Objects.equals(selectedFile, file)) {
                return 1;
            }
        }
        return 0;
    }

    public boolean isSelected(@Nullable Set<File> selection, @NonNull File file) {
        if (selection == null) return false;
        for (File f : selection) {
            if (Objects.equals(f, file)) return true;
        }
        return false;
    }

    /**
     * Called after a child of file is toggled without making file fully checked. The folder item
     * can become -1 or 0 but never 1 here, and file is taken out of the set because it is no
     * longer wholly checked.
     */
    public void refreshPartialState(@NonNull File file) {
        List<FolderItem> updated = folders.get();
        if (updated == null) return;
        updated = new ArrayList<>(updated);
        Set<File> selected = selectedFiles.get();
        if (selected == null) selected = new HashSet<>();
        int n = updated.size();
        boolean dirtyFlag = false;
        for (int i = 0; i < n; i++) {
            FolderItem item = updated.get(i);
            if (item.file.equals(file)) {
                int state = getSelectionState(selected, file);
                if (state == -1) {
                    if (item.state != -1) {
                        dirtyFlag = true;
                        updated.set(i, new FolderItem(item.file, -1));
                    }
                } else {
                    if (item.state != 0) {
                        dirtyFlag = true;
                        updated.set(i, new FolderItem(item.file, 0));
                    }
                }
                break;
            }
        }
        if (dirtyFlag) {
            folders.set(updated);
        }
        // Done after the state is computed; while file is still in the set, getSelectionState
        // would return 1 for a folder whose children decide nothing.
        if (selected.remove(file)) {
            selectedFiles.set(selected);
        }
    }

    /**
     * Removes the file itself and every entry under it. Matches are
     * collected first so the set is not changed while it is being iterated. Returns whether
     * anything was removed.
     */
    public boolean removeSubtree(Set<File> selection, File file) {
        Set<File> targets = new HashSet<>();
        String path = file.getAbsolutePath();
        for (File item : selection) {
            if (item.equals(file) || item.getAbsolutePath().startsWith(folderPrefix(path))) {
                targets.add(item);
            }
        }
        boolean updated = false;
        if (targets.size() > 0) {
            updated = selection.removeAll(targets);
        }
        return updated;
    }

    /**
     * Updates one entry of the current folder and the set, then passes the result up to the
     * current folder's item in folders. The propagation must come after the set is changed,
     * because setChecked and refreshPartialState read the same set.
     */
    public void setFileChecked(@NonNull File file, boolean checked) {
        List<FileEntry> updated = entries.get();
        if (updated == null) return;
        updated = new ArrayList<>(updated);
        Set<File> selected = selectedFiles.get();
        if (selected == null) selected = new HashSet<>();
        boolean listChanged = false;
        int n = updated.size();
        for (int i = 0; i < n; i++) {
            FileEntry item = updated.get(i);
            if (item.file.equals(file)) {
                if (checked) {
                    if (item.state != 1) {
                        listChanged = true;
                        updated.set(i, new FileEntry(item.file, 1));
                    }
                } else {
                    if (item.state != 0) {
                        listChanged = true;
                        updated.set(i, new FileEntry(item.file, 0));
                    }
                }
                break;
            }
        }
        boolean setChanged;
        if (checked) {
            setChanged = selected.add(file);
        } else {
            setChanged = selected.remove(file);
            // Unchecking a directory also drops anything checked inside it, so no orphaned
            // children stay selected.
            if (file.isDirectory()) {
                if (removeSubtree(selected, file)) {
                    setChanged = true;
                }
            }
        }
        if (listChanged) {
            entries.set(updated);
        }
        if (setChanged) {
            selectedFiles.set(selected);
        }
        // When the last entry is checked, the current folder becomes checked. When the last
        // checked entry is cleared, the folder is unchecked through setChecked, which also frees
        // selected ancestors. In every other case the folder is shown as partly checked.
        if (checked) {
            if (areAllSelected(selected, updated)) {
                setChecked(currentFile.get(), true);
            } else {
                refreshPartialState(currentFile.get());
            }
        } else {
            if (!anySelected(selected, updated)) {
                setChecked(currentFile.get(), false);
            } else {
                refreshPartialState(currentFile.get());
            }
        }
    }

    /**
     * Checks or clears every listed entry, then marks the current folder the same way, because all
     * its entries now agree.
     */
    public void checkAll(boolean state) {
        List<FileEntry> updated = entries.get();
        if (updated == null) return;
        updated = new ArrayList<>(updated);
        Set<File> selected = selectedFiles.get();
        if (selected == null) selected = new HashSet<>();
        boolean dirtyList = false;
        boolean dirtySet = false;
        int n = updated.size();
        for (int i = 0; i < n; i++) {
            FileEntry item = updated.get(i);
            if (state) {
                if (item.state != 1) {
                    dirtyList = true;
                    updated.set(i, new FileEntry(item.file, 1));
                }
                if (selected.add(updated.get(i).file)) {
                    dirtySet = true;
                }
            } else {
                if (item.state != 0) {
                    dirtyList = true;
                    updated.set(i, new FileEntry(item.file, 0));
                }
                if (selected.remove(updated.get(i).file)) {
                    dirtySet = true;
                }
            }
        }
        if (dirtyList) entries.set(updated);
        if (dirtySet) selectedFiles.set(selected);
        if (state) {
            setChecked(currentFile.get(), true);
        } else {
            setChecked(currentFile.get(), false);
        }
    }

    /**
     * Updates the folder's item and its own place in the set. Checking adds only the folder, and
     * its children are filled in when it is opened. Unchecking removes the folder, everything
     * under it and any selected ancestors left with nothing else checked.
     */
    public void setChecked(@NonNull File file, boolean checked) {
        List<FolderItem> updated = folders.get();
        if (updated == null) return;
        updated = new ArrayList<>(updated);
        Set<File> selected = selectedFiles.get();
        if (selected == null) selected = new HashSet<>();
        boolean listChanged = false;
        int n = updated.size();
        for (int i = 0; i < n; i++) {
            FolderItem item = updated.get(i);
            if (item.file.equals(file)) {
                if (checked) {
                    if (item.state != 1) {
                        listChanged = true;
                        updated.set(i, new FolderItem(item.file, 1));
                    }
                } else {
                    if (item.state != 0) {
                        listChanged = true;
                        updated.set(i, new FolderItem(item.file, 0));
                    }
                }
                break;
            }
        }
        boolean setChanged;
        if (!checked) {
            setChanged = selected.remove(file);
            if (removeSubtree(selected, file)) {
                setChanged = true;
            }
            // unselect selected ancestors that no longer contain any other selection
            File parent = file.getParentFile();
            // The walk stops at the first ancestor that is not selected or still holds another
            // selection. For example, unchecking /a/b/c with /a and /a/b selected and nothing else
            // under them removes /a/b and then /a.
            while (parent != null) {
                if (isSelected(selected, parent)) {
                    String path = parent.getAbsolutePath();
                    boolean hasOthers = false;
                    for (File item : selected) {
                        if (!Objects.equals(item, parent) && item.getAbsolutePath().startsWith(folderPrefix(path))) {
                            hasOthers = true;
                            break;
                        }
                    }
                    if (!hasOthers) {
                        if (selected.remove(parent)) {
                            setChanged = true;
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
                parent = parent.getParentFile();
            }
        } else {
            setChanged = selected.add(file);
        }
        if (listChanged) {
            folders.set(updated);
        }
        if (setChanged) {
            selectedFiles.set(selected);
        }
    }

    /**
     * The path with one separator at its end, the root "/" included, so that a folder's prefix
     * matches only its own entries and not a sibling whose name begins with the folder's.
     */
    private static String folderPrefix(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
