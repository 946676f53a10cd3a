/*
 * Presents a three-row scan menu (fast, full, custom) and turns row taps into scan dialogs or the
 * custom-scan browser. onCreate fills the static string arrays before it sets the list adapter.
 * onCreateDialog reads those arrays later, using the dialog id as the array index. Rows 0 and 1
 * are ignored while the scanner reports a scan in progress. Row 2 opens ScanerCustomActivity at
 * the filesystem root. Dialogs 0 and 1 both receive this activity's handler.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.tallevik.ActionBarListActivity;
import com.cyrovik.antivirus.lib.R;
import unnamed.AppComponents;
import com.cyrovik.providers.StatisticManager.ScanType;
import com.cyrovik.antivirus.lib.util.MyContext;
import com.cyrovik.antivirus.lib.util.ScanSetup;

public class ScanerActivity extends ActionBarListActivity
{
  /**
   * Static and package-visible, so the arrays outlive the activity instance. They are indexed by
   * list position and dialog id, and are only valid after onCreate has loaded them.
   */
  static String[] itemSubtitles;
  private static String[] dialogTitles;
  static String[] itemDescriptions;
  static String[] itemNames;
  
  /**
   * Passed to every ScanDialog this activity builds, so scan events come back to this screen.
   */
  public Handler handler = new ScanHandler(this);
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);    
    setTitle(String.format(getString(R.string.scanner_title), getString(R.string.app_name)));
    
    MyContext.init(this.getApplicationContext());

    ScanerActivity.itemDescriptions = this.getResources().getStringArray(R.array.scan_descriptions);
    ScanerActivity.itemNames = this.getResources().getStringArray(R.array.scan_names);
    ScanerActivity.itemSubtitles = this.getResources().getStringArray(R.array.scan_subtitles);
    ScanerActivity.dialogTitles = this.getResources().getStringArray(R.array.scan_titles);

    ScanSetup.init();
    // Set last, after all four string arrays are filled.
    setListAdapter(new ScanerListAdapter(ScanerActivity.this));
    
  }

  /**
   * Position 0 opens the fast-scan dialog, 1 the full-scan dialog and 2 the custom browser. The
   * running-scan check covers only 0 and 1, so the custom browser still opens during a scan. An
   * ignored tap returns before the adapter refresh below.
   */
  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
      // Fast and full scans cannot be started while a scan is running
      if ( (position == 0 || position == 1) 
              && AppComponents.getInstance().getScanner().isScanning() ) {
          return;
      }
      switch (position) {
          case 0: {
              showDialog(0);
          } break;
          case 1: {
              showDialog(1);
          } break;
          case 2: {
              Intent myIntent = new Intent(this,
                      ScanerCustomActivity.class);
              // The "fpath" extra is required by ScanerCustomActivity; "/" starts browsing at the
              // root.
              myIntent.putExtra("fpath",
                      "/");
              this.startActivity(myIntent);
          } break;
      }
      ((ScanerListAdapter) getListAdapter()).notifyDataSetChanged();
  }

  /**
   * For ids 0 and 1 the id is also the index into dialogTitles and itemDescriptions; for example,
   * id 1 builds a FULL scan dialog from dialogTitles[1] and itemDescriptions[1]. Ids 2 and 3 build
   * the same info dialog, differing only in the boolean flag. Any other id returns null.
   */
  @Override
  protected Dialog onCreateDialog(int id)
  {            
    AlertDialog dialog = null;
    switch (id) {
      case 0: {
        dialog = new ScanDialog(ScanerActivity.this, handler, ScanType.FAST,
            dialogTitles[id], itemDescriptions[id]);
      } break;
      case 1: {
        dialog = new ScanDialog(ScanerActivity.this, handler, ScanType.FULL,
            dialogTitles[id], itemDescriptions[id]);
      } break;
      case 2: {
        dialog = new ScanInfoDialog(ScanerActivity.this, dialogTitles, itemDescriptions, false);
      } break;
      case 3: {
        dialog = new ScanInfoDialog(ScanerActivity.this, dialogTitles, itemDescriptions, true);
      } break;
    }
    return dialog;
  }
}
