/*
 * Quarantine tab for the TabHost-based statistics screen. Each resume takes a new snapshot of the
 * quarantine entries and rebuilds the layout and adapter. An empty-list message is shown when the
 * snapshot has no entries. A tap opens QuarantineDetails with an index converted from the list
 * position. The size menu item shows a dialog whose message is recomputed on every showing from
 * the quarantine size and the free space on external storage.
 */
package com.cyrovik.antivirus.lib.activities.statistics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.quarantine.QuarantineManager;
import com.cyrovik.antivirus.lib.util.Utils;

import java.util.List;

public class QuarantinPartFor2_3 extends ListActivity
{
  /**
   * Snapshot from the last onResume. Its size converts list positions into entry indexes.
   */
  List<?> quarantineEntries;
  
  @Override
  protected void onResume() {
    quarantineEntries = QuarantineManager.getEntries();
    // The content view is set again on every resume, so changes made on the details screen appear
    // when returning.
    setContentView(R.layout.quarantine_list);
    setListAdapter(new StatQrListAdapter(this,this));
    
    TextView tv = (TextView)findViewById(R.id.empty_text);
    if (quarantineEntries.size() == 0){
      tv.setVisibility(View.VISIBLE);
      // Without external storage only the short text is shown; otherwise the detailed text names
      // the quarantine location.
      if ( !Utils.isExternalStorageAvailable() ) {
    	   tv.setText(R.string.quarantine_empty);
      }
      else {
        tv.setText(String.format(getString(R.string.quarantine_empty_detailed), getString(R.string.quarantine_location)));
      }
    } else {
      tv.setVisibility(View.GONE);
    }
    super.onResume();
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id)
  {
    // The list is shown newest first
    Intent intent = new Intent(this, QuarantineDetails.class);
    // With five entries, position 0 maps to index 4 and position 4 to index 0.
    intent.putExtra("QrPos", quarantineEntries.size()-1-position);
    
    startActivity(intent);
  }  
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = this.getMenuInflater();
    inflater.inflate(R.menu.quarantine_menu, menu);
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == R.id.menu_quarantine_size)
    {
      showDialog(0);
    }
    
    // Returns false even after showing the dialog.
    return false;
  }  
  
  @Override
  protected Dialog onCreateDialog(int id)
  {       
      AlertDialog dialog = null;
      switch (id) {
          case 0: {
              // An empty message is set at build time so that onPrepareDialog can replace it with
              // the computed text.
              dialog = new AlertDialog.Builder(QuarantinPartFor2_3.this).setIcon(
                      R.drawable.quarantine_size_icon).setTitle(
                      R.string.quarantine_size_title).setMessage("").setPositiveButton(
                      android.R.string.ok, new QuarantineSizeOkListener(this)).create();
          } break;
      }
    return dialog;
  }
  
  /**
   * Runs before each showing, so both sizes are current every time the dialog opens.
   */
  @Override
  protected void onPrepareDialog(int id, Dialog dialog){
      switch(id){
          case 0: {
              String quarantineSize = Utils
                      .formatSize(QuarantineManager.getSize());

              StatFs fs = new StatFs(Environment
                      .getExternalStorageDirectory().getPath());
              // Both factors are widened to long before multiplying. For example, 4096 bytes ×
              // 1,000,000 blocks is about 4.1 billion, which would overflow an int.
              String freeSpaceSize = Utils
                      .formatSize(((long) fs.getBlockSize() * (long) fs
                              .getAvailableBlocks()));
              String message = String.format(
                      getString(R.string.quarantine_size_info), freeSpaceSize,
                      quarantineSize);
              ((AlertDialog) dialog).setMessage(message);
          } break;
      }
  }
 
}
