/*
 * Adds a license-agreement dialog for id 1 to the base dialog selector. Accept, reject and cancel
 * each go to their own listener, which is given this activity. Every other id falls through to the
 * base class.
 */
package com.cyrovik.activities;

import android.app.AlertDialog;
import android.app.Dialog;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.activities.DialogSelectorActivityBase;

public class DialogSelectorActivity extends DialogSelectorActivityBase {
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
			case 1: // license agreement
				dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.license_agreement_title)
					.setMessage(R.string.license_agreement_text)
	           		.setPositiveButton(R.string.license_agreement_accept, new LicenseAcceptListener(this))
	           		.setNegativeButton(R.string.license_agreement_reject, new LicenseRejectListener(this))
	           		.setOnCancelListener(new LicenseCancelListener(this))
	           		.create();
				break;
				
			default:
				// The cast expects an AlertDialog or null, and the base returns null for any id
				// other than 2.
				dialog = (AlertDialog) super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	
}
