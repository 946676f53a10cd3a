/*
 * Specialises Downloader for virus bases. The constructor points it at the files dir, and
 * startDownload builds the DRL address from UrlProvider. When a pass finishes, onDownloadFinished
 * reloads the engine's bases through VirusBasesManager before the base class informs listeners. A
 * malformed server setting is reported through the normal download error path instead of being
 * thrown.
 */
package unnamed;

import com.cyrovik.antivirus.lib.threats.VirusBasesManager;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.downloader.DownloadException;
import com.cyrovik.downloader.Downloader;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The app's one virus-base downloader: it keeps the bases in the app's files dir, fetches the DRL
 * from the update server's address and, when a pass finishes, reloads the bases and stores the
 * update time.
 */
public class UpdateDownloader extends Downloader {

    public UpdateDownloader() {
        super(MyContext.getContext().getFilesDir());
    }

    /**
     * Starts a pass from the DRL on the update server.
     */
    public void startDownload() {
        try {
            // The server part comes from the server_url setting, so a bad setting surfaces here as
            // MalformedURLException.
            startDownload(new URL(UrlProvider.getUrl(UrlProvider.UPDATE_DRL)));
        } catch (MalformedURLException e) {
            onDownloadError(new DownloadException(DownloadException.CODE_ERROR_FILE_DOWNLOAD));
        }
    }

    /**
     * New bases are loaded into the engine before the listeners hear of the finished pass; the
     * update time is stored after the load, which may put bundled bases back.
     */
    @Override
    public void onDownloadFinished(boolean updated) {
        if (updated) {
            final VirusBasesManager bases = AppComponents.getInstance().getVirusBasesManager();
            // Unloads and then loads again, so the engine reads the newly downloaded files.
            bases.unloadDatabase(false);
            bases.loadBases(false);
        }
        // Stored on every finished pass, even one without new bases, so the stored time marks the
        // last completed check.
        AppComponents.getInstance().getUpdateStore().setLastUpdate(System.currentTimeMillis());
        super.onDownloadFinished(updated);
    }
}
