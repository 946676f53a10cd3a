/*
 * Shows one quarantine entry, chosen by the "QrPos" extra as an index into
 * QuarantineManager.getEntries(). onCreate fills the name, file name, path, date and a search
 * link. It shows the extra panel only for threats with typeThreat 2, and wires the restore, delete
 * and extra buttons to listeners bound to this activity. Dialog 0 is an info box whose title comes
 * from the static dialogTitle each time it is shown.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallevik.ActionBarActivity;
import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.quarantine.QInfo;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;
import com.cyrovik.antivirus.lib.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;

public class QuarantineDetails extends ActionBarActivity
{
  /**
   * Static and reset on every onCreate, so it refers to the entry on the most recently created
   * details screen.
   */
  static QInfo selectedEntry;
  static String dialogTitle;
  

  @Override
  protected void onCreate(Bundle savedInstanceState)
  { 
    super.onCreate(savedInstanceState);
    setTitle(String.format(getString(R.string.quarantine_details_title),
                  getString(R.string.app_name)));
    
    setContentView(R.layout.quarantine_details);
    
    Bundle extras = getIntent().getExtras();
    // "QrPos" must be a valid index into the current entries list; QuarantinPartFor2_3 passes the
    // position reversed.
    selectedEntry = QuarantineManager.getEntries().get(extras.getInt("QrPos"));
    
    ((TextView) findViewById(R.id.virus_name)).setText(selectedEntry.virusName);
    
    // Used only to take the last path component for the file-name field.
    File file = new File(selectedEntry.oldPath);
    
    ((TextView) findViewById(R.id.file_name)).setText(file.getName());
    ((TextView) findViewById(R.id.file_path)).setText(selectedEntry.oldPath);
    
    // Uses the default pattern and locale.
    SimpleDateFormat dateFormat = new SimpleDateFormat();
    ((TextView) findViewById(R.id.quarantine_date)).setText(dateFormat.format(selectedEntry.date));
    
    // The virus name is appended to the search query as is.
    String href = "http://vms.antivirus.example/search/?q=" + selectedEntry.virusName;
    Utils.setLinkText(
      (TextView)findViewById(R.id.virus_link), 
      getString(R.string.virus_description_link),
      "www.antivirus.example",
      href);
    
    // Only type-2 threats make the extra panel visible and get a handler for its button.
    if (selectedEntry.typeThreat == 2) {
      findViewById(R.id.extra_panel).setVisibility(View.VISIBLE);
      findViewById(R.id.extra_button).setOnClickListener(new ExtraButtonListener(this));
    }
    
    View button = findViewById(R.id.restore_button);
    button.setOnClickListener(new RestoreButtonListener(this));
    
    button = findViewById(R.id.delete_button);
    button.setOnClickListener(new DeleteButtonListener(this));
    
  }
      
  @Override
  protected Dialog onCreateDialog(int id)
  {                
    AlertDialog dialog = null;
    switch (id)
    {
    case 0:
      // The "  " title is a placeholder until onPrepareDialog applies dialogTitle.
      dialog = new AlertDialog.Builder(QuarantineDetails.this)
      .setIcon(R.drawable.dialog_info)
        .setTitle("  ")
        .setPositiveButton(android.R.string.ok, new DetailsDialogOkListener(this))
        .create();
      break;                        
    }
    
    return dialog;
  }
  
  
  @Override
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    switch (id)
    {
    case 0:
      // A null title keeps the placeholder.
      if (dialogTitle != null) {
        dialog.setTitle(dialogTitle);
      }
      break;
    }
  }

}
