/*
 * Builds alert dialogs from values stored in the fragment's arguments and forwards each button as
 * a string tag to a DialogHost that is set from outside. Subclasses call build on an instance of
 * their own, and onPositive and report are the hooks they may override.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * The base of the threats screen's dialogs: a title, a message (a string resource, with one
 * argument) and buttons that report their tag to the host. Cancelling reports the negative tag,
 * or the positive one when the dialog only informs (a waiting action then goes on).
 */
public class ThreatDialog extends BaseDialog {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String ARGUMENT = "argument";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";

    /**
     * Not kept in the arguments, so after the fragment is recreated it is null until setHost is
     * called again, and report drops every tag in the meantime.
     */
    private DialogHost host;

    public void setHost(DialogHost host) {
        this.host = host;
    }

    public DialogHost getDialogHost() {
        return host;
    }

    /**
     * Everything goes into the arguments so that it survives recreation; the argument string and
     * either tag may be null.
     */
    protected static <T extends ThreatDialog> T build(T dialog, int title, int message, String argument,
                                                      String positiveTag, String negativeTag) {
        final Bundle args = new Bundle();
        args.putInt(TITLE, title);
        args.putInt(MESSAGE, message);
        args.putString(ARGUMENT, argument);
        args.putString(POSITIVE, positiveTag);
        args.putString(NEGATIVE, negativeTag);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt(TITLE))
                .setMessage(getString(requireArguments().getInt(MESSAGE), requireArguments().getString(ARGUMENT)))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositive();
                    }
                });
        // Without a negative tag the dialog shows only OK.
        if (requireArguments().getString(NEGATIVE) != null) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    report(requireArguments().getString(NEGATIVE));
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // For example, a dialog built with the positive tag "ok" and no negative tag reports "ok"
        // when the user presses back or taps outside it.
        final String negative = requireArguments().getString(NEGATIVE);
        report(negative != null ? negative : requireArguments().getString(POSITIVE));
    }

    protected void onPositive() {
        report(requireArguments().getString(POSITIVE));
    }

    protected void report(String tag) {
        // A null tag or a missing host makes this a no-op.
        if (tag != null && host != null) {
            host.onDialogInteraction(tag);
        }
    }
}
