/*
 * Event callbacks that a running task sends to whoever shows it. Every method has an empty
 * default, so an implementer overrides only what it uses, and a task can report any event to any
 * implementer. getMessageOrDefault hands the message back unchanged unless it is overridden.
 */
package unnamed;

/**
 * What a running task reports to whoever shows it: the progress dialog (DownloadDialog) or a
 * background caller (PushReceiveService.FriendNotifier). Each implements the events it cares
 * about; the others do nothing.
 */
public interface DialogCallbacks {

    default void onPrepare() {
    }

    default void onProgress(int progress) {
    }

    default void onResult(String result) {
    }

    default void onError(String reason) {
    }

    default void onError(String message, int errorCode) {
    }

    default void onWarning(String reason, int action) {
    }

    default void onCancel() {
    }

    default void onCancelled() {
    }

    default void onFinish() {
    }

    default String getMessageOrDefault(String message) {
        return message;
    }

    default void showMessage(String message) {
    }
}
