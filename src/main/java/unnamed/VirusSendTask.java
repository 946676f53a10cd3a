/*
 * Uploads a file with its submission fields on DownloadTask's background runnable and reports
 * through DialogCallbacks. setDetails stores the fields and starts the task at once, so the source
 * must be set with setDownloadSource beforehand. The callbacks are fetched again after the upload,
 * so a source detached meanwhile gets no result.
 */
package unnamed;

import android.content.Context;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.util.VirusSender;

import java.io.IOException;

/**
 * Sends a file for analysis to the send service (VirusSender.upload) and reports to the source
 * it was given: the service's receipt as onResult, a failure as onError.
 */
public class VirusSendTask extends DownloadTask {

    private final Context context;
    private String fileName;
    private String email;
    private int category;
    private boolean fromQuarantine;
    private boolean isSystem;
    private String virusName;

    public VirusSendTask(Context context) {
        // Keeps the application context, so the task does not hold an activity during the upload;
        // it is used only for the error string.
        this.context = context.getApplicationContext();
        // The runnable handed to DownloadTask performs send.
        taskRunnable = new Runnable() {
            @Override
            public void run() {
                send();
            }
        };
    }

    public void setDownloadSource(DialogCallbacks source) {
        setCallbacks(source);
    }

    /**
     * Takes the file and its fields and starts the sending.
     */
    public void setDetails(String fileName, String email, int category, boolean fromQuarantine, boolean isSystem, String virusName) {
        this.fileName = fileName;
        this.email = email;
        this.category = category;
        this.fromQuarantine = fromQuarantine;
        this.isSystem = isSystem;
        this.virusName = virusName;
        startTask();
    }

    private void send() {
        // onPrepare is sent only if a source is attached when sending begins.
        DialogCallbacks callbacks = getCallbacks();
        if (callbacks != null) {
            callbacks.onPrepare();
        }
        String result = null;
        String error = null;
        try {
            // Only IOException is caught: the log gets the cause, and the source gets a generic
            // error string.
            result = VirusSender.upload(fileName, email, category, fromQuarantine, isSystem, virusName);
        } catch (IOException e) {
            Logger.log("Sending " + fileName + " failed: " + e);
            error = context.getString(R.string.send_generic_error);
        }
        // Read again after the blocking upload, since the source may have been replaced or cleared
        // meanwhile.
        callbacks = getCallbacks();
        if (callbacks == null) {
            return;
        }
        if (error == null) {
            callbacks.onResult(result);
        } else {
            callbacks.onError(error, -1);
            callbacks.onError(error);
        }
        // onFinish comes last, after either outcome.
        callbacks.onFinish();
    }
}
