/*
 * Callback interface for virus-base update events; UpdateHandler calls every method except
 * onUpdateError.
 */
package support;

/**
 * Receives the events of a virus-base update on the main thread.
 */
public interface UpdateListener {

    void onUpdateComplete();

    void onUpdateCancelled();

    void onUpdateError(String message);

    /**
     * The message is the decimal text of a string resource id.
     */
    void onUpdateFailed(String message);

    void onUpdateProgress(String message);
}
