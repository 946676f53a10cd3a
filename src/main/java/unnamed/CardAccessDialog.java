package unnamed;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Asks for access to the memory card holding the threat's file. Where the system can grant it,
 * OK opens the folder picker from the threats screen, whose result arrives with the request code;
 * otherwise, and on cancel, it reports "user_permission_sdcard_cancel".
 */
public class CardAccessDialog extends ThreatDialog {

    public static CardAccessDialog create(int title, int message, int requestCode, String path, boolean supported) {
        final CardAccessDialog dialog = build(new CardAccessDialog(), title, message, path,
                "user_permission_sdcard_cancel", "user_permission_sdcard_cancel");
        dialog.requireArguments().putInt("code", requestCode);
        dialog.requireArguments().putBoolean("supported", supported);
        return dialog;
    }

    @Override
    protected void onPositive() {
        if (requireArguments().getBoolean("supported") && getDialogHost() instanceof Fragment) {
            ((Fragment) getDialogHost()).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                    requireArguments().getInt("code"));
        } else {
            super.onPositive();
        }
    }
}
