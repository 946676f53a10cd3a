/*
 * Single callback; the implementer branches on the tag string it receives.
 */
package unnamed;

/**
 * Receives what the user chose in a dialog, as the dialog's tag ("confirm_ignore", "ok", ...).
 */
public interface DialogHost {
    void onDialogInteraction(String tag);
}
