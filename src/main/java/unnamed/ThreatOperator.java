/*
 * Applies the user's decision on a detected threat. It can delete the threat's file directly or
 * through a granted storage-access tree, move it to quarantine, ignore it, or record a finished
 * cure. Every successful delete, quarantine or cure ends in done, which removes the threat's row
 * from ThreatsTable and then records the action code with StatisticManager. Ignoring goes through
 * ThreatsTable.ignore instead. A tree delete can only succeed after setUri has stored a tree; with
 * no tree, deleteInTree refuses.
 */
package unnamed;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.providers.StatisticManager;
import com.cyrovik.threats.ThreatInfo;

import java.io.File;
import java.io.IOException;

/**
 * Does what the user chose with a found threat, on the file system: delete, quarantine, ignore
 * (sendReport) and what follows a cure. Each success takes the threat off the ThreatsTable and
 * writes its statistic (the statistics' action codes below); a failure returns false and changes
 * nothing.
 */
public class ThreatOperator {

    /**
     * Statistic codes passed to StatisticManager.recordThreatAction: ACTION_IGNORED is recorded by
     * sendReport, the other three by done.
     */
    public static final int ACTION_IGNORED = 1;
    public static final int ACTION_DELETED = 2;
    public static final int ACTION_QUARANTINED = 3;
    public static final int ACTION_CURED = 4;

    /**
     * The storage tree the user granted (storage access framework), or null.
     */
    private volatile Uri treeUri;

    /**
     * Stores the tree that deleteInTree reads later; the field is volatile, so a delete on another
     * thread sees the latest value, and passing null makes later tree deletes fail.
     */
    public void setUri(Uri uri) {
        treeUri = uri;
    }

    /**
     * Deletes the threat's file, directly or (useUri) through the granted storage tree.
     */
    public boolean deleteThreat(ThreatInfo info, boolean useUri) {
        final File file = new File(info.path);
        // Without useUri, isFile rejects a directory or a missing path before delete is tried, so
        // only a regular file is removed this way.
        final boolean deleted = useUri ? deleteInTree(file) : file.isFile() && file.delete();
        if (deleted) {
            done(info, ACTION_DELETED);
        }
        return deleted;
    }

    /**
     * Moves the threat's file into the quarantine, with a QInfo record.
     */
    public boolean quarantineThreat(ThreatInfo info, boolean useUri) {
        // QuarantineManager receives the package name only for app threats; on IOException the
        // threat stays listed and no statistic is written.
        try {
            QuarantineManager.getInstance().add(info.path, info.threatName, info.flag, info.isPackage() ? info.pkg : null);
        } catch (IOException e) {
            Logger.log("Quarantine " + info.path + ": " + e);
            return false;
        }
        done(info, ACTION_QUARANTINED);
        return true;
    }

    /**
     * Does no file work: it only takes the threat off the table and records ACTION_CURED.
     */
    public void onCureFinished(ThreatInfo info) {
        done(info, ACTION_CURED);
    }

    /**
     * The user ignores the threat (or reported it as a false positive): it goes on the ignore
     * list and off the threats.
     */
    public void sendReport(ThreatInfo info) {
        // ThreatsTable.ignore both adds the ignore entry and removes the row, so done is not used
        // here; the statistic is recorded even when no row was listed.
        ThreatsTable.ignore(info);
        StatisticManager.recordThreatAction(ACTION_IGNORED, info.threatName, info.path, info.pkg, info.flag);
    }

    /**
     * Shared tail of the successful actions; the removal notifies the threats URI watchers through
     * ThreatsTable before the statistic is written.
     */
    private void done(ThreatInfo info, int action) {
        ThreatsTable.removeThreat(info);
        StatisticManager.recordThreatAction(action, info.threatName, info.path, info.pkg, info.flag);
    }

    /**
     * The document of the file in the granted tree: the tree's volume ("primary" is the shared
     * storage, else the volume's id under /storage) and the path below it.
     */
    private boolean deleteInTree(File file) {
        // Read once into a local, so a concurrent setUri cannot change the tree between the null
        // check and its use.
        final Uri tree = treeUri;
        if (tree == null) {
            return false;
        }
        final String treeId = DocumentsContract.getTreeDocumentId(tree);
        // A tree document id without a colon has no volume prefix to map onto a path, so the
        // delete is refused.
        if (treeId.indexOf(':') < 0) {
            return false;
        }
        // Keeps the colon: tree id "ABCD-1234:Music" gives volume "ABCD-1234:", and
        // "primary:Download" gives "primary:".
        final String volume = treeId.substring(0, treeId.indexOf(':') + 1);
        // Shared storage maps to the external storage directory; any other volume maps to /storage
        // plus its id without the colon, e.g. /storage/ABCD-1234.
        final File root = "primary:".equals(volume) ? Environment.getExternalStorageDirectory()
                : new File("/storage", volume.substring(0, volume.length() - 1));
        // The trailing slash stops a sibling such as /storage/ABCD-12345 from matching the root
        // /storage/ABCD-1234, and it also rejects the root itself.
        final String rootPath = root.getAbsolutePath() + "/";
        if (!file.getAbsolutePath().startsWith(rootPath)) {
            return false;
        }
        // Document id is the volume plus the path relative to the root: with root R, the file
        // R/Download/a.apk under primary becomes "primary:Download/a.apk".
        final Uri document = DocumentsContract.buildDocumentUriUsingTree(tree,
                volume + file.getAbsolutePath().substring(rootPath.length()));
        try {
            // Any exception from the provider is logged and reported as a failed delete, so the
            // threat stays listed.
            return DocumentsContract.deleteDocument(MyContext.getContext().getContentResolver(), document);
        } catch (Exception e) {
            Logger.log("Delete " + document + ": " + e);
            return false;
        }
    }
}
