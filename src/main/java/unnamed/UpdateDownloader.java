package unnamed;

import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.downloader.DownloadException;
import com.cyrovik.downloader.Downloader;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The app's one virus-base downloader: it keeps the bases in the app's files dir, fetches the DRL
 * from the update server's address and, when a pass finishes, stores the update time.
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
            startDownload(new URL(UrlProvider.getUrl(UrlProvider.UPDATE_DRL)));
        } catch (MalformedURLException e) {
            onDownloadError(new DownloadException(DownloadException.CODE_ERROR_FILE_DOWNLOAD));
        }
    }

    @Override
    public void onDownloadFinished(boolean updated) {
        AppComponents.getInstance().getUpdateStore().setLastUpdate(System.currentTimeMillis());
        super.onDownloadFinished(updated);
    }
}
