/*
 * Runs an update job: it reads a descriptor file, takes a list of servers from it, downloads a
 * file manifest from the first server that answers, and brings the local directory in line with
 * that manifest. A public startDownload call stores the descriptor source and queues a task on a
 * static pool that every instance shares. The task validates the descriptor, reads its server
 * lines, fetches version.lst, and compares each listed file's MD5 with the local copy. It then
 * downloads the changed files into a temporary folder, checks their sums and moves them into
 * place. Results go to weakly held callbacks, which are cleared when a run ends, and cancellation
 * is a volatile flag checked between steps.
 */
package com.cyrovik.downloader;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Instances share only the executor; each keeps its own callback list, file list, server list,
 * counters and descriptor source.
 */
public class Downloader {

    /**
     * Both temporary names are resolved under mFileDirectory at call time, so changing the
     * directory mid-run moves where they are looked for.
     */
    private static final String TEMP_DIRECTORY = "DownloaderTemp";
    private static final String TEMP_FILE = "temp.drl";

    /**
     * A single pool serves all instances, so tasks from different Downloader objects queue behind
     * one another.
     */
    private static ThreadPoolExecutor sExecutor = DownloadFactory.newExecutor("DownloadPool");

    /**
     * Suffix that, together with SERVER_FILE, marks an entry as a config file, which must pass
     * isValidFile before it is moved into place.
     */
    private static final String DRL_FILE = ".drl";
    private static final String SERVER_FILE = "servers.txt";
    private static final String LIST_FILE = "version.lst";
    /**
     * Any line containing this character starts a new section; only a section header that also
     * contains LIST_PREFIX turns entry parsing on.
     */
    private static final String LIST_SECTION = "[";
    private static final String LIST_PREFIX = "[Files]";
    /**
     * Fields must be split by comma plus space; a line such as "1,0,..." has no separator and
     * fails the field count.
     */
    private static final String LIST_SEPARATOR = ", ";
    private static final String SERVER_PREFIX = "Servers=";
    private static final String SERVER_SEPARATOR = ", ";

    /**
     * Weak references keep a registered listener from being held alive by this object; cleared
     * references stay in the list and are skipped when events are sent.
     */
    private ArrayList<WeakReference<DownloadCallback>> mCallbackList = new ArrayList<WeakReference<DownloadCallback>>();
    /**
     * Entries parsed from version.lst; during a run filePath points into the temporary folder for
     * files being installed, and deleteTempFiles points it back to the final directory.
     */
    private ArrayList<DownloadFile> mFileList = new ArrayList<DownloadFile>();
    private ArrayList<String> mServerList = new ArrayList<String>();

    /**
     * mInstallCount counts entries that processUpdateFile marked for install; mDownloadCount
     * counts download attempts, including failed ones; onDownloadProgress uses both.
     */
    private int mDownloadCount;
    private int mInstallCount;

    /**
     * Descriptor source fields, written by the caller's thread in startDownload and read later on
     * the pool thread.
     */
    private InputStream mDrlStream;
    private File mDrlFile;
    private URL mDrlUrl;

    private Future mFuture;

    private DownloadClient mClient;
    private File mFileDirectory;
    /**
     * Base address of the server whose version.lst download succeeded; every update file is
     * fetched from this same server.
     */
    private URL mServerUrl;

    /**
     * Volatile because the caller's thread writes these flags and the pool thread reads them.
     */
    private volatile boolean mCancel, mDownloading;

    public Downloader(File directory) {
        mFileDirectory = directory;
        // The client gets a back-reference to this object.
        mClient = new DownloadClient(this);
    }

    public void addDownloadCallback(DownloadCallback callback) {
        mCallbackList.add(new WeakReference<DownloadCallback>(callback));
    }

    /**
     * Removes only the first live reference whose target equals the argument; references that have
     * already been cleared are not pruned here.
     */
    public boolean removeDownloadCallback(DownloadCallback callback) {
        Iterator<WeakReference<DownloadCallback>> iterator = mCallbackList.iterator();
        while (iterator.hasNext()) {
            WeakReference<DownloadCallback> weakRef = iterator.next();
            if ((weakRef != null) && (weakRef.get() != null)) {
                DownloadCallback obj = weakRef.get();
                if (obj.equals(callback)) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * cancel(false) does not interrupt a task that is already running; such a task stops only when
     * it next checks mCancel. A task that has not started yet is cancelled and dropped from the
     * queue.
     */
    public void cancelDownload() {
        mCancel = true;
        mDownloading = false;
        if ((mFuture != null) && (!mFuture.isDone())) {
            mFuture.cancel(false);
            mFuture = null;
        }
        // Drops this instance's cancelled task from the queue, which other instances share.
        sExecutor.purge();
    }

    public int getDownloadCount() {
        return mDownloadCount;
    }

    /**
     * Returns the live mFileList when it has entries, so the caller holds the same list a later
     * run clears and refills; otherwise it parses version.lst into a fresh list.
     */
    public ArrayList<DownloadFile> getDownloadFiles() {
        ArrayList<DownloadFile> downloadFiles = getFiles();
        if (downloadFiles.isEmpty()) {
            downloadFiles = parseFiles();
        }
        return downloadFiles;
    }

    /**
     * Same pattern as getDownloadFiles: the live server list if it is filled, else a fresh parse
     * of the current descriptor file.
     */
    public ArrayList<String> getDownloadServers() {
        ArrayList<String> downloadServers = getServers();
        if (downloadServers.isEmpty()) {
            downloadServers = parseServers();
        }
        return downloadServers;
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    /**
     * Settings are passed straight to the client and apply to every later download this instance
     * makes.
     */
    public void setDownloadCertificates(X509Certificate[] list, boolean check) {
        mClient.setCertificates(list, check);
    }

    public void setDownloadDirectory(File directory) {
        mFileDirectory = directory;
    }

    public void setDownloadIds(String uid, String gid) {
        mClient.setIds(uid, gid);
    }

    public void setDownloadKey(String key, String iv) {
        mClient.setKey(key, iv);
    }

    public void setDownloadLogging(boolean enable) {
        DownloadLogger.setEnabled(enable);
    }

    /**
     * Each dispatch method below calls only the callbacks whose referents are still reachable, in
     * the order they were registered.
     */
    public void onDownloadCancelled() {
        for (WeakReference<DownloadCallback> weakRef : mCallbackList) {
            if ((weakRef != null) && (weakRef.get() != null)) {
                DownloadCallback obj = weakRef.get();
                obj.onDownloadCancelled();
            }
        }
    }

    /**
     * After notifying the callbacks this empties the list, so callers must register again before
     * the next startDownload if they want its events.
     */
    public void onDownloadClear() {
        for (WeakReference<DownloadCallback> weakRef : mCallbackList) {
            if ((weakRef != null) && (weakRef.get() != null)) {
                DownloadCallback obj = weakRef.get();
                obj.onDownloadClear();
            }
        }
        mCallbackList.clear();
    }

    public void onDownloadError(DownloadException error) {
        for (WeakReference<DownloadCallback> weakRef : mCallbackList) {
            if ((weakRef != null) && (weakRef.get() != null)) {
                DownloadCallback obj = weakRef.get();
                obj.onDownloadError(error);
            }
        }
    }

    public void onDownloadFile(String fileName) {
        for (WeakReference<DownloadCallback> weakRef : mCallbackList) {
            if ((weakRef != null) && (weakRef.get() != null)) {
                DownloadCallback obj = weakRef.get();
                obj.onDownloadFile(fileName);
            }
        }
    }

    public void onDownloadFinished(boolean updated) {
        for (WeakReference<DownloadCallback> weakRef : mCallbackList) {
            if ((weakRef != null) && (weakRef.get() != null)) {
                DownloadCallback obj = weakRef.get();
                obj.onDownloadFinished(updated);
            }
        }
    }

    /**
     * Turns a per-file percentage into an overall one, and sends nothing while no file is marked
     * for install.
     */
    public void onDownloadProgress(int percent) {
        float installed = mInstallCount;
        float downloaded = mDownloadCount;
        if (installed > 0) {
            if (installed > downloaded) {
                // Example: 4 files to install, 1 already attempted, current file at 50%: (50 +
                // 100*1) / (100*4) * 100 = 37.5, truncated to 37.
                percent = (int) ((((float) percent + 100 * downloaded) / (100 * installed)) * 100);
            } else {
                // Once every marked file has been counted, progress is reported as 100 whatever
                // percent was passed.
                percent = 100;
            }
            for (WeakReference<DownloadCallback> weakRef : mCallbackList) {
                if ((weakRef != null) && (weakRef.get() != null)) {
                    DownloadCallback obj = weakRef.get();
                    obj.onDownloadProgress(percent);
                }
            }
        }
    }

    public void onDownloadStarted() {
        for (WeakReference<DownloadCallback> weakRef : mCallbackList) {
            if ((weakRef != null) && (weakRef.get() != null)) {
                DownloadCallback obj = weakRef.get();
                obj.onDownloadStarted();
            }
        }
    }

    /**
     * A stream descriptor is first copied into temp.drl, which parseDrlFile then validates.
     */
    public void startDownload(InputStream inputStream) {
        startDownload(inputStream, getTempFile(), null);
    }

    /**
     * A descriptor file is used in place; it is not copied, and deleteTempFiles removes only
     * temp.drl, not this file.
     */
    public void startDownload(File file) {
        startDownload(null, file, null);
    }

    /**
     * A URL descriptor is downloaded into temp.drl first.
     */
    public void startDownload(URL url) {
        startDownload(null, getTempFile(), url);
    }

    /**
     * Checks every entry that is not flagged for deletion against its MD5. An entry flagged for
     * install whose file is absent is skipped rather than failed; any mismatch or read error makes
     * the result false.
     */
    public boolean validateDownloadFiles() {
        ArrayList<DownloadFile> downloadFiles = getDownloadFiles();
        for (DownloadFile download : downloadFiles) {
            if (!download.hasDeleteFlag()) {
                if (download.hasInstallFlag() && !new File(download.filePath).exists()) {
                    continue;
                }
                try {
                    String hashString = DownloadHelper.hashMD5File(download.filePath);
                    if (download.md5.compareToIgnoreCase(hashString) != 0) {
                        return false;
                    }
                } catch (IOException e) {
                    DownloadLogger.log(Downloader.class.getSimpleName() + ": validateDownloadFiles " + e.getMessage());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each call overwrites the shared source fields, so a second call before the queued task runs
     * changes what that task reads.
     */
    private void startDownload(InputStream inputStream, File file, URL url) {
        mDrlStream = inputStream;
        mDrlFile = file;
        mDrlUrl = url;
        mFuture = sExecutor.submit(new Runnable() {

            @Override
            public void run() {
                // The check is repeated under the class lock so two queued tasks of this instance
                // cannot both set the running flag; the task that loses returns without doing
                // anything or sending any event.
                if (!isDownloadRunning()) {
                    boolean lockSet = false;
                    synchronized (Downloader.class) {
                        if (!isDownloadRunning()) {
                            setDownloadRunning(lockSet = true);
                        }
                    }
                    if (lockSet) {
                        onDownloadStarted();
                        beginDownload();
                        setDownloadRunning(false);
                        // Callbacks are cleared only on the path that actually ran the download.
                        onDownloadClear();
                    }
                }
            }
        });
    }

    /**
     * Returns false both on a copy failure and on cancellation; the error event is sent only when
     * the run was not cancelled.
     */
    private boolean copyDrlFile() {
        if ((DownloadHelper.copyFile(mDrlStream, mDrlFile)) && (!mCancel)) {
            return true;
        }
        if (!mCancel) {
            onDownloadError(new DownloadException(mDrlFile.getAbsolutePath(), DownloadException.CODE_ERROR_FILE_WRITE));
        }
        return false;
    }

    /**
     * Restores final paths for installed entries, because downloadUpdateFiles pointed them into
     * the temporary folder; then removes temp.drl and the whole temporary folder, including any
     * file moveFiles left behind.
     */
    private void deleteTempFiles() {
        for (DownloadFile file : mFileList) {
            if (file.install) {
                file.filePath = mFileDirectory.getAbsolutePath() + File.separator + file.fileName;
            }
        }
        getTempFile().delete();
        DownloadHelper.deleteDirectory(getTempDirectory());
    }

    /**
     * The address goes through checkUrl, so on newer Android an http descriptor URL is fetched
     * over https.
     */
    private boolean downloadDrlFile() {
        onDownloadFile(mDrlFile.getName());
        int downloadCode = mClient.downloadFile(checkUrl(mDrlUrl.toString()), mDrlFile.getAbsolutePath());
        if ((downloadCode == HttpURLConnection.HTTP_OK) && (!mCancel)) {
            return true;
        } else {
            if (!mCancel) {
                onDownloadError(new DownloadException(mDrlFile.getAbsolutePath(), DownloadException.CODE_ERROR_FILE_DOWNLOAD));
            }
            return false;
        }
    }

    /**
     * Tries servers in list order. A malformed address or a list download that does not return
     * HTTP_OK moves on to the next server, while the first HTTP_OK ends the loop whatever happens
     * after it. The finally block cleans the temporary files on every exit path.
     */
    private void downloadFiles() {
        try {
            if (!getTempDirectory().exists()) {
                getTempDirectory().mkdirs();
            }
            for (String serverUrl : mServerList) {
                try {
                    mServerUrl = new URL(serverUrl);
                } catch (MalformedURLException e) {
                    DownloadLogger.log(Downloader.class.getSimpleName() + ": downloadFiles: invalid address " + serverUrl + ", " + e.getMessage());
                    continue;
                }
                onDownloadFile(LIST_FILE);
                // version.lst is written straight into the download directory, not the temporary
                // folder, so it replaces any earlier copy.
                int downloadCode = mClient.downloadFile(mServerUrl + File.separator + LIST_FILE, getListFile().getAbsolutePath());
                // The cancel code or the flag stops the run at once, without trying the remaining
                // servers.
                if ((downloadCode == DownloadClient.HTTP_CANCEL) || (mCancel)) {
                    onDownloadCancelled();
                    return;
                } else if (downloadCode == HttpURLConnection.HTTP_OK) {
                    if ((processUpdateFiles()) && (!mCancel)) {
                        // A manifest in which every file is already current ends with
                        // onDownloadFinished(false).
                        if (mInstallCount == 0) {
                            onDownloadFinished(false);
                        } else {
                            if ((downloadUpdateFiles()) && (!mCancel)) {
                                moveFiles();
                                onDownloadFinished(true);
                            } else if (mCancel) {
                                onDownloadCancelled();
                            }
                        }
                    } else if (mCancel) {
                        onDownloadCancelled();
                    }
                    return;
                }
            }
            // Reached only when no server gave HTTP_OK.
            onDownloadError(new DownloadException(DownloadException.CODE_ERROR_LIST_DOWNLOAD));
        } finally {
            deleteTempFiles();
        }
    }

    /**
     * Downloads every entry marked for install into the temporary folder and verifies its MD5. It
     * stops at the first failure, so earlier files stay only in the temporary folder and are
     * removed by deleteTempFiles.
     */
    private boolean downloadUpdateFiles() {
        for (DownloadFile update : mFileList) {
            if (update.install) {
                update.filePath = getTempDirectory().getAbsolutePath() + File.separator + update.fileName;
                onDownloadFile(update.fileName);
                int downloadCode = mClient.downloadFile(mServerUrl.toString() + File.separator + update.fileName, update.filePath, update.size);
                // The count rises before the result is checked, so a failed attempt still moves
                // progress forward.
                ++mDownloadCount;
                if ((downloadCode == HttpURLConnection.HTTP_OK) && (!mCancel)) {
                    try {
                        String hashString = DownloadHelper.hashMD5File(update.filePath);
                        if (update.md5.compareToIgnoreCase(hashString) != 0) {
                            DownloadLogger.log(Downloader.class.getSimpleName() + ": downloadUpdateFiles: invalid sum " + update.filePath);
                            onDownloadError(new DownloadException(update.filePath, DownloadException.CODE_ERROR_FILE_DOWNLOAD));
                            return false;
                        }
                    } catch (FileNotFoundException e) {
                        DownloadLogger.log(Downloader.class.getSimpleName() + ": downloadUpdateFiles: not found " + update.filePath + ", " + e.getMessage());
                        onDownloadError(new DownloadException(update.filePath, DownloadException.CODE_ERROR_FILE_DOWNLOAD));
                        return false;
                    } catch (IOException e) {
                        DownloadLogger.log(Downloader.class.getSimpleName() + ": downloadUpdateFiles: read error " + update.filePath + ", " + e.getMessage());
                        onDownloadError(new DownloadException(update.filePath, DownloadException.CODE_ERROR_FILE_DOWNLOAD));
                        return false;
                    }
                } else {
                    if (!mCancel) {
                        onDownloadError(new DownloadException(update.filePath, DownloadException.CODE_ERROR_FILE_DOWNLOAD));
                    }
                    return false;
                }
            }
        }
        return true;
    }

    private ArrayList<DownloadFile> getFiles() {
        return mFileList;
    }

    /**
     * version.lst lives directly in the download directory, which is where parseUpdateFiles reads
     * it.
     */
    private File getListFile() {
        return new File(mFileDirectory.getAbsolutePath() + File.separator + LIST_FILE);
    }

    private ArrayList<String> getServers() {
        return mServerList;
    }

    private File getTempDirectory() {
        return new File(mFileDirectory.getAbsolutePath() + File.separator + TEMP_DIRECTORY);
    }

    private File getTempFile() {
        return new File(mFileDirectory.getAbsolutePath() + File.separator + TEMP_FILE);
    }

    /**
     * Example: "app.drl" and "servers.txt" match, "lib.so" does not, and null never matches.
     */
    private boolean isConfigFile(String fileName) {
        return (fileName != null) && ((fileName.endsWith(DRL_FILE)) || (fileName.equals(SERVER_FILE)));
    }

    /**
     * Tests run in order and stop at the first failure: it must exist, be a regular file, be
     * readable and writable, be non-empty, and pass DownloadVerifier.checkFile.
     */
    private boolean isValidFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": isValidFile: not found " + filePath);
            return false;
        }
        if (!file.isFile()) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": isValidFile: not a file " + filePath);
            return false;
        }
        if (!file.canRead()) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": isValidFile: cannot read " + filePath);
            return false;
        }
        if (!file.canWrite()) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": isValidFile: cannot write " + filePath);
            return false;
        }
        if (file.length() == 0) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": isValidFile: zero length " + filePath);
            return false;
        }
        if (!DownloadVerifier.checkFile(filePath)) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": isValidFile: invalid sum " + filePath);
            return false;
        }
        return true;
    }

    private boolean isDownloadRunning() {
        return mDownloading;
    }

    private void beginDownload() {
        startDownload();
    }

    /**
     * Config files are moved only if they pass isValidFile; any other marked file is moved without
     * further checks. A rejected file stays in the temporary folder and is deleted with it.
     */
    private void moveFiles() {
        for (DownloadFile update : mFileList) {
            if (update.install) {
                if ((!isConfigFile(update.fileName)) || (isValidFile(update.filePath))) {
                    DownloadHelper.moveFile(new File(update.filePath), new File(mFileDirectory.getAbsolutePath() + File.separator + update.fileName));
                } else {
                    DownloadLogger.log(Downloader.class.getSimpleName() + ": moveFiles: invalid file " + update.filePath);
                }
            }
        }
    }

    /**
     * Applies the stream copy and then the URL download, each only if its source is set; a File
     * source skips both. The resulting mDrlFile must pass isValidFile before its server lines are
     * read into mServerList.
     */
    private boolean parseDrlFile() {
        try {
            if (mDrlStream != null) {
                if ((!copyDrlFile()) || (mCancel)) {
                    if (mCancel) {
                        onDownloadCancelled();
                    }
                    return false;
                }
            }
            if (mDrlUrl != null) {
                if ((!downloadDrlFile()) || (mCancel)) {
                    if (mCancel) {
                        onDownloadCancelled();
                    }
                    return false;
                }
            }
            // An IOException from reading the server lines reaches the catch blocks below and is
            // reported as CODE_ERROR_FILE_READ.
            if (isValidFile(mDrlFile.getAbsolutePath())) {
                parseServerUrls(mServerList);
                return true;
            } else {
                DownloadLogger.log(Downloader.class.getSimpleName() + ": parseDrlFile: invalid file " + mDrlFile.toString());
                onDownloadError(new DownloadException(DownloadException.CODE_ERROR_FILE_INVALID));
                return false;
            }
        } catch (FileNotFoundException e) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": parseDrlFile: not found " + mDrlFile.toString() + ", " + e.getMessage());
            onDownloadError(new DownloadException(DownloadException.CODE_ERROR_FILE_READ));
        } catch (IOException e) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": parseDrlFile: read error " + mDrlFile.toString() + ", " + e.getMessage());
            onDownloadError(new DownloadException(DownloadException.CODE_ERROR_FILE_READ));
        }
        return false;
    }

    private ArrayList<DownloadFile> parseFiles() {
        ArrayList<DownloadFile> downloadFiles = new ArrayList<DownloadFile>();
        try {
            parseUpdateFiles(downloadFiles);
        } catch (IOException e) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": parseFiles " + e.getMessage());
        }
        return downloadFiles;
    }

    private void parseServerUrls(ArrayList<String> serverUrls) throws IOException {
        if ((mDrlFile != null) && (mDrlFile.exists())) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(mDrlFile)));
            // The list is cleared only when the descriptor exists; if it is missing, the old
            // contents are kept.
            serverUrls.clear();
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains(SERVER_PREFIX)) {
                        int index;
                        for (int from = SERVER_PREFIX.length(); ; from = index + SERVER_SEPARATOR.length()) {
                            index = line.indexOf(SERVER_SEPARATOR, from);
                            if (index != -1) {
                                serverUrls.add(checkUrl(line.substring(from, index)));
                            } else {
                                serverUrls.add(checkUrl(line.substring(from)));
                                break;
                            }
                        }
                    }
                }
                return;
            } finally {
                reader.close();
            }
        }
        // Reached only when the descriptor is missing, because the branch above returns.
        DownloadLogger.log(Downloader.class.getSimpleName() + ": parseServerUrls: not found " + mDrlFile);
    }

    private ArrayList<String> parseServers() {
        ArrayList<String> serverUrls = new ArrayList<String>();
        try {
            parseServerUrls(serverUrls);
        } catch (IOException e) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": parseServers " + e.getMessage());
        }
        return serverUrls;
    }

    /**
     * Reads only lines inside a [Files] section; entries that fail the directory check are
     * skipped, while a line with too few fields or a field that is not a number throws an
     * IOException and ends the whole parse.
     */
    private void parseUpdateFiles(ArrayList<DownloadFile> downloadFiles) throws IOException {
        File listFile = getListFile();
        if (listFile.exists()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(listFile)));
            // As with the server list, clearing happens only when the file exists, so a missing
            // version.lst leaves the previous entries in place.
            downloadFiles.clear();
            boolean parseSection = false;
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() == 0) {
                        continue;
                    }
                    if (line.contains(LIST_SECTION)) {
                        // A header such as "[Other]" turns parsing off, and a later "[Files]"
                        // turns it back on.
                        parseSection = line.contains(LIST_PREFIX);
                        continue;
                    }
                    if (!parseSection) {
                        continue;
                    }
                    DownloadFile update = new DownloadFile();
                    // Example line "1, 2, 1A, <md5>, 3, 4, lib.so" gives category 1, flags 2, size
                    // 26, versions 3 and 4, and file name lib.so.
                    for (int index = 0, from = 0; index < 7; index++) {
                        int to = line.indexOf(LIST_SEPARATOR, from);
                        if (to == -1) {
                            // Only the last field may end at the line's end; if a separator
                            // follows the name, the name stops there and the rest is ignored.
                            if (index == 6) {
                                to = line.length();
                            } else {
                                throw new IOException();
                            }
                        }
                        String item = line.substring(from, to);
                        switch (index) {
                        case 0:
                            update.category = Integer.valueOf(item);
                            break;
                        case 1:
                            update.flags = Integer.valueOf(item);
                            break;
                        case 2:
                            // Size is read in hexadecimal, while the other numeric fields are
                            // decimal.
                            update.size = Integer.parseInt(item, 16);
                            break;
                        case 3:
                            update.md5 = item;
                            break;
                        case 4:
                            update.version1 = Integer.valueOf(item);
                            break;
                        case 5:
                            update.version2 = Integer.valueOf(item);
                            break;
                        case 6:
                            update.fileName = item;
                            break;
                        }
                        from = to + LIST_SEPARATOR.length();
                    }
                    // Rejects names that resolve outside the download directory, such as "../x"; a
                    // failing canonical path lookup throws and ends the parse.
                    if (!isInsideDirectory(mFileDirectory, update.fileName)) {
                        DownloadLogger.log(Downloader.class.getSimpleName() + ": parseUpdateFiles: invalid name " + update.fileName);
                        continue;
                    }
                    update.filePath = mFileDirectory.getAbsolutePath() + File.separator + update.fileName;
                    downloadFiles.add(update);
                }
            } catch (NumberFormatException e) {
                // A bad number is rethrown as IOException, so callers see one failure type and the
                // list keeps only the entries read before it.
                throw new IOException(e);
            } finally {
                reader.close();
            }
        } else {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": parseUpdateFiles: not found " + listFile.toString());
        }
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved before the test.
     */
    private boolean isInsideDirectory(File directory, String fileName) throws IOException {
        if (fileName == null) {
            return false;
        }
        String base = directory.getCanonicalPath();
        String path = new File(directory.getAbsolutePath() + File.separator + fileName).getCanonicalPath();
        // Adding a trailing separator to the base keeps a sibling such as "/data/dir2" from
        // matching "/data/dir", and makes a name that resolves to the directory itself, such as
        // ".", fail.
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Fails when the descriptor cannot be used or when it yields no server address.
     */
    private boolean prepareDownload() {
        if (!parseDrlFile()) {
            return false;
        }
        if (mServerList.isEmpty()) {
            onDownloadError(new DownloadException(DownloadException.CODE_ERROR_FILE_READ));
            return false;
        }
        return true;
    }

    /**
     * Sets install and updates mInstallCount. A delete-flagged entry has its local file deleted
     * and is never installed. A matching MD5 means the file is already current. A missing file
     * with the install flag is skipped, and every other case is installed.
     */
    private void processUpdateFile(DownloadFile update) {
        if (update.hasDeleteFlag()) {
            boolean delete = new File(update.filePath).delete();
            DownloadLogger.log(Downloader.class.getSimpleName() + ": processUpdateFile: delete file " + update.filePath + ", " + delete);
            update.install = false;
            return;
        }
        try {
            String hashString = DownloadHelper.hashMD5File(update.filePath);
            if (update.md5.compareToIgnoreCase(hashString) == 0) {
                DownloadLogger.log(Downloader.class.getSimpleName() + ": processUpdateFile: found file " + update.filePath);
                update.install = false;
                return;
            }
        } catch (FileNotFoundException e) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": processUpdateFile: not found " + update.filePath + ", " + e.getMessage());
            if (update.hasInstallFlag()) {
                DownloadLogger.log(Downloader.class.getSimpleName() + ": processUpdateFile: ignore file " + update.filePath);
                update.install = false;
                return;
            }
        } catch (IOException e) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": processUpdateFile: read error " + update.filePath + ", " + e.getMessage());
        }
        DownloadLogger.log(Downloader.class.getSimpleName() + ": processUpdateFile: install file " + update.filePath);
        update.install = true;
        ++mInstallCount;
    }

    /**
     * version.lst must pass isValidFile before parsing; an empty parse result is reported as an
     * invalid list and returns false.
     */
    private boolean processUpdateFiles() {
        String filePath = getListFile().getAbsolutePath();
        try {
            if (!isValidFile(filePath)) {
                DownloadLogger.log(Downloader.class.getSimpleName() + ": processUpdateFiles: invalid file " + filePath);
                onDownloadError(new DownloadException(DownloadException.CODE_ERROR_LIST_INVALID));
                return false;
            }
            parseUpdateFiles(mFileList);
            if (mFileList.isEmpty()) {
                onDownloadError(new DownloadException(DownloadException.CODE_ERROR_LIST_INVALID));
            } else {
                for (DownloadFile filesList : mFileList) {
                    processUpdateFile(filesList);
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": processUpdateFiles: not found " + filePath + ", " + e.getMessage());
            onDownloadError(new DownloadException(DownloadException.CODE_ERROR_LIST_INVALID));
        } catch (IOException e) {
            DownloadLogger.log(Downloader.class.getSimpleName() + ": processUpdateFiles: read error " + filePath + ", " + e.getMessage());
            onDownloadError(new DownloadException(DownloadException.CODE_ERROR_LIST_INVALID));
        }
        return false;
    }

    /**
     * Resets the cancel flag and both counters at the start of every run, so earlier runs do not
     * affect progress.
     */
    private void startDownload() {
        mCancel = false;
        mDownloadCount = 0;
        mInstallCount = 0;
        if (prepareDownload()) {
            downloadFiles();
        }
    }

    private void setDownloadRunning(boolean isRunning) {
        mDownloading = isRunning;
    }

    private String checkUrl(String url) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && (url.startsWith("http:"))) {
            url = "https:" + url.substring(5);
        }
        return url;
    }
}
