/*
 * Single callback; implementers compare the button name string to choose what to do.
 */
package unnamed;

/**
 * Receives the button that the user pressed in a dialog or a screen's footer ("ok", "cancel").
 */
public interface DialogListener {

    void onDialogInteraction(String buttonName);
}
