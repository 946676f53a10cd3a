/*
 * Activity with no layout of its own that reads a dialog id, file name, category and quarantine
 * flag from its launching Intent and shows that dialog straight away. For id 2, a file over 10 MiB
 * gets only a too-large notice; any other file gets an e-mail form whose buttons and cancel go to
 * listener classes. onActivityResult answers request code 1 by passing the result code back to its
 * own caller and finishing.
 */
package com.cyrovik.antivirus.lib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cyrovik.antivirus.lib.Ids;
import com.cyrovik.antivirus.lib.Layouts;
import com.cyrovik.antivirus.lib.Strings;

import java.io.File;

public class DialogSelectorActivityBase extends Activity {

	/**
	 * onCreateDialog reads these fields, so they must be set from the Intent before showDialog
	 * runs.
	 */
	String fileName = null;
	int category = 0;
	boolean fromQuarantine = false;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        // An Intent without "DialogID" gives 0, and no case here handles 0.
        int dialogID = intent.getExtras().getInt("DialogID");
        fileName = intent.getExtras().getString("FileName");
        category = intent.getExtras().getInt("Category");
        // The key is spelled "FromQuarantin" and must match the sender; if it is missing, the flag
        // is false.
        fromQuarantine = intent.getExtras().getBoolean("FromQuarantin", false);
        // This call comes last so that every field is set before onCreateDialog reads them.
        showDialog(dialogID);
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
    		case 2: { // request e-mail before sending the file
    			File f = new File(fileName);
    			// File.length returns 0 for a missing file, so a missing path passes the size
    			// check. The limit 10485760 is 10 × 1024 × 1024 bytes: a file of exactly that size
    			// goes on to the form, and one byte more shows the notice.
    			long fileSize = f.length();
    			// Проверить размер файла
    			if(fileSize > 10485760L) {
       				dialog = new AlertDialog.Builder(this)
       					.setTitle(Strings.send_file_title)
       					.setMessage(Strings.file_too_large)
       					.setNeutralButton(android.R.string.ok, new OkClickListener(this))
       					.create();
       				// Leaves the switch with only the notice dialog, skipping the e-mail form.
       				break;
       			}

    			LayoutInflater factory = LayoutInflater.from(this);
    	        View mRequestEMailView = factory.inflate(Layouts.request_email_dialog, null);
    	        EditText mEmailAddress = (EditText)mRequestEMailView.findViewById(Ids.email_address);
    	        Context context = getApplicationContext();
    	        // The address field is filled in from the e-mail that AccountInfo returns.
    	        String email = com.cyrovik.antivirus.lib.util.AccountInfo.getInstance(context).getEmail();
    	        mEmailAddress.setText(email);

    	        // Any nonzero category hides the file-only option; category 0 keeps it visible.
    	        if (category != 0) {
    	        	mRequestEMailView.findViewById(Ids.file_only_option).setVisibility(View.GONE);
    			}

    	        dialog = new AlertDialog.Builder(this)
                       .setTitle(Strings.send_file_title)
                       .setView(mRequestEMailView)
                       .setPositiveButton(Strings.send_button, new PositiveClickListener(this, mRequestEMailView))
                       .setNegativeButton(Strings.send_cancel_button, new NegativeClickListener(this))
                       .setOnCancelListener(new DialogCancelListener(this))
                       .create();
                   break;
    		}
		}
		// Ids other than 2 return null here, and that is what a subclass gets when it falls back
		// to this method.
		return dialog;
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled. The child's result code is passed on with an empty
		// Intent, so any data the child returned is dropped.
		if (requestCode == 1) {
			Intent r = new Intent();
			setResult(resultCode, r);
			finish();
		}
	}
}
