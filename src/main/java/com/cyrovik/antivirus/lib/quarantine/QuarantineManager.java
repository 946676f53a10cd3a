/*
 * Keeps the quarantine records in a list held by the singleton, loaded on first use and written to
 * the index file by Java serialization after each add, restore or remove. add moves the file under
 * a new unique name and appends a record. restore moves the file back and drops the record only if
 * the move worked, while remove deletes both. release forgets the cached list so the next read
 * loads the index from disk. The static getters go through the singleton and share its cached
 * list.
 */
package com.cyrovik.antivirus.lib.quarantine;

import com.cyrovik.antivirus.lib.util.MyContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppLog;

/**
 * The quarantine: infected files moved into the app's folder "quarantine", one QInfo record each,
 * oldest first, kept in the file "entries" of that folder.
 */
public class QuarantineManager {

    private static QuarantineManager instance;

    /**
     * Null until the first load and again after release; load returns this same list object, so
     * callers of getEntries see later changes to it.
     */
    private List<QInfo> entries;

    public static synchronized QuarantineManager getInstance() {
        if (instance == null) {
            instance = new QuarantineManager();
        }
        return instance;
    }

    public static List<QInfo> getEntries() {
        return getInstance().load();
    }

    /**
     * The bytes that the quarantined files take.
     */
    public static long getSize() {
        long size = 0;
        for (QInfo info : getEntries()) {
            // A record whose file is gone adds 0, because File.length returns 0 for a missing
            // file.
            size += new File(info.newPath).length();
        }
        return size;
    }

    public static File getFolder() {
        return new File(MyContext.getContext().getFilesDir(), "quarantine");
    }

    public int getCount() {
        return load().size();
    }

    public QInfo getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount minus one.
        return load().get(position);
    }

    /**
     * Moves the file into the quarantine and records it.
     *
     * @throws FileNotFoundException when there is no such file
     */
    public synchronized QInfo add(String path, String virusName, int typeThreat, String packageName) throws IOException {
        final File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        final File folder = getFolder();
        folder.mkdirs();
        File target;
        int n = 0;
        // Names are the current time in milliseconds plus a counter, for example T_0.q and then
        // T_1.q if that exists, so two adds in the same millisecond do not collide.
        do {
            target = new File(folder, System.currentTimeMillis() + "_" + n++ + ".q");
        } while (target.exists());
        // The move happens before the record is created, so when it throws IOException no record
        // is added.
        move(file, target);

        final QInfo info = new QInfo();
        info.oldPath = file.getAbsolutePath();
        info.newPath = target.getAbsolutePath();
        info.virusName = virusName;
        info.typeThreat = typeThreat;
        info.packageName = packageName;
        // A package name marks the entry as an app package; null means a plain file.
        info.isPackage = packageName != null;
        info.isNew = true;
        info.date = new Date();
        // Appending keeps the list oldest first; the quarantine page reverses a copy for display.
        load().add(info);
        save();
        return info;
    }

    /**
     * Moves the file back to its path and drops the record; false when that fails, and the
     * entry stays.
     */
    public synchronized boolean restore(QInfo info) {
        try {
            final File target = new File(info.oldPath);
            // Recreates the original folder when it is gone; a path with no parent skips this.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            move(new File(info.newPath), target);
        } catch (IOException e) {
            AppLog.log("Quarantine restore " + e);
            return false;
        }
        // Reached only after a successful move, so a failed restore keeps the record.
        load().remove(info);
        save();
        return true;
    }

    /**
     * Deletes the quarantined file and its record.
     */
    public synchronized boolean remove(QInfo info) {
        new File(info.newPath).delete();
        // The return value says only whether the record was in the list, not whether the file was
        // deleted.
        final boolean removed = load().remove(info);
        save();
        return removed;
    }

    /**
     * Drops the loaded list; the next call reads it again.
     */
    public synchronized void release() {
        entries = null;
    }

    @SuppressWarnings("unchecked")
    private synchronized List<QInfo> load() {
        // Loads only once per cache; a missing index or a read error leaves an empty list.
        if (entries == null) {
            entries = new ArrayList<>();
            final File index = new File(getFolder(), "entries");
            if (index.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(index))) {
                    entries = (List<QInfo>) in.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    AppLog.log("Quarantine load " + e);
                }
            }
        }
        return entries;
    }

    private synchronized void save() {
        getFolder().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getFolder(), "entries")))) {
            // A copy is written, so the stored object is always an ArrayList.
            out.writeObject(new ArrayList<>(load()));
        } catch (IOException e) {
            AppLog.log("Quarantine save " + e);
        }
    }

    private static void move(File from, File to) throws IOException {
        // renameTo fails across file systems, for example between storage volumes; the copy below
        // then takes over.
        if (from.renameTo(to)) {
            return;
        }
        // A failed rename with no source file means the source is missing, which is reported as
        // FileNotFoundException.
        if (!from.isFile()) {
            throw new FileNotFoundException(from.getPath());
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            final byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1 at the end of the file.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        // When the source cannot be deleted, the copy is removed and the move fails as a whole.
        if (!from.delete()) {
            to.delete();
            throw new IOException("Cannot move " + from);
        }
    }
}
