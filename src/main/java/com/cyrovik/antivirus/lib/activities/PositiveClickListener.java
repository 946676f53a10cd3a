/*
 * Reads the address from the dialog view and starts the sender activity with the chosen file's
 * details, taken from DialogSelectorActivityBase.
 */
package com.cyrovik.antivirus.lib.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyrovik.antivirus.lib.Ids;

/**
 * The e-mail dialog's send button: sends the file with the e-mail given through
 * VirusSendToCyroVikActivity, whose result comes back as request 1.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {

    private final DialogSelectorActivityBase activity;
    private final View view;

    public PositiveClickListener(DialogSelectorActivityBase activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Surrounding spaces are trimmed; an empty field passes on as an empty string, with no
        // check here.
        final String eMail = ((EditText) view.findViewById(Ids.email_address)).getText().toString().trim();
        final Intent intent = new Intent(activity, VirusSendToCyroVikActivity.class);
        // These extra keys must match the ones the sender activity reads.
        intent.putExtra("FileName", activity.fileName);
        intent.putExtra("eMail", eMail);
        intent.putExtra("Category", activity.category);
        intent.putExtra("FromQuarantin", activity.fromQuarantine);
        // The base activity's result handling must look for request code 1.
        activity.startActivityForResult(intent, 1);
    }
}
