/*
 * Browses the filesystem to pick a directory for a custom scan, starting at the path in the
 * "fpath" extra. navigateTo is the single place that moves between directories. It updates
 * currentDir, scanTarget, the list adapter, the folder label and the up button together. Dialog 0
 * is a CUSTOM ScanDialog. onPrepareDialog gives it the current target just before each showing, so
 * the scan follows the latest navigation. A long press on a file opens DialogSelectorActivityBase
 * with dialog id 2 and that file's absolute path.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tallevik.ActionBarListActivity;
import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.activities.DialogSelectorActivityBase;
import com.cyrovik.antivirus.lib.scanning.CustomScanTarget;
import com.cyrovik.providers.StatisticManager.ScanType;
import com.cyrovik.antivirus.lib.util.MyContext;

import java.io.File;

public class ScanerCustomActivity extends ActionBarListActivity
{
  /**
   * The directory being listed; only navigateTo assigns it.
   */
  File currentDir;
  /**
   * Replaced on every navigation. Its files list is read by list index in the context-menu
   * handlers.
   */
  FileListAdapter fileAdapter = null;


    /**
     * Given to the custom scan dialog so scan events return to this screen.
     */
    public Handler handler = new CustomScanHandler(this);

  private static String[] dialogDescriptions;
  private static String[] dialogTitles;
  
  /**
   * Kept equal to currentDir by navigateTo; read in onPrepareDialog.
   */
  CustomScanTarget scanTarget;

  // Only directories can be entered
  static void openIfDirectory(ScanerCustomActivity activity, File file) {
      if (file.isDirectory()) {
          activity.navigateTo(file);
      }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {  
    setContentView(R.layout.custom_scan);
    super.onCreate(savedInstanceState);
    setTitle(String.format(getString(R.string.custom_scan_title),
                  getString(R.string.app_name)));
    
    MyContext.init(this.getApplicationContext());

    scanTarget = new CustomScanTarget();
    

    // The "fpath" extra must be present; ScanerActivity passes "/".
    Bundle extras = getIntent().getExtras();
    String fname = extras.getString("fpath");
    
    // Registered once for the list view; onCreateContextMenu then decides per row whether any
    // items appear.
    registerForContextMenu(getListView());

    navigateTo(new File(fname));
    
    findViewById(R.id.scan_button).setEnabled(false);

    findViewById(R.id.up_button).setOnClickListener(new UpButtonListener(this));
    findViewById(R.id.scan_button).setOnClickListener(new ScanButtonListener(this));
    
    // Loaded at the end of onCreate; the dialogs that read them are built only later, when first
    // shown.
    ScanerCustomActivity.dialogDescriptions = this.getResources().getStringArray(R.array.scan_descriptions);
    ScanerCustomActivity.dialogTitles = this.getResources().getStringArray(R.array.scan_titles);
  }
  
  /**
   * Only plain files get menu items. For a directory nothing is inflated, and Android does not
   * show an empty context menu.
   */
  @Override 
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
      int listPosition = info.position;
      File entry = fileAdapter.files.get(listPosition);
      if (entry.isFile()) {
          super.onCreateContextMenu(menu, v, menuInfo);
          this.getMenuInflater().inflate(R.menu.file_context, menu);
      }

  }
  
  @Override
  public boolean onContextItemSelected(MenuItem item) {

    // The file is looked up by info.id cast to int, while onCreateContextMenu uses info.position.
    // Both name the same row only while the adapter's item id equals the position.
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
        .getMenuInfo();

    if (item.getItemId() == R.id.menu_file_action) {
        Intent myIntent = new Intent(this,
                DialogSelectorActivityBase.class);
        myIntent.putExtra("DialogID", 2);
        myIntent.putExtra("FileName", fileAdapter.files
            .get((int) info.id).getAbsolutePath());
        ScanerCustomActivity.this.startActivity(myIntent);
      return true;
    }
    else
      return super.onContextItemSelected(item);
  }

  /**
   * Moves the whole screen to a directory. The up button is disabled when there is no parent: "/"
   * has none, while "/sdcard" has parent "/".
   */
  final void navigateTo(File file) {

      View upButton = findViewById(R.id.up_button);
      if (file.getParentFile() == null) {
          upButton.setEnabled(false);
      }
      else {
          upButton.setEnabled(true);
      }

      currentDir = file;

      // Keeps the scan target in step with the shown directory, so the next scan dialog scans this
      // folder.
      scanTarget.setTarget(file);

      // A fresh adapter per directory, so fileAdapter.files always lists currentDir.
      fileAdapter = new FileListAdapter(ScanerCustomActivity.this,
        ScanerCustomActivity.this,
            currentDir);
      setListAdapter(fileAdapter);        

      // Label text is the localized prefix, a space and the absolute path, for example
      // "<current_folder> /sdcard".
      String dirText = getString(R.string.current_folder) +
              " " +
              currentDir.getAbsolutePath();
      final TextView dirInfo = (TextView) findViewById(R.id.current_dir_text);
      dirInfo.setText(dirText);
  }   
  
  /**
   * Dialog 0 takes index 2 of the titles and descriptions, the same entries ScanerActivity uses
   * for its custom-scan row. Ids 1 and 2 are the info dialog without and with its flag.
   */
  @Override
  protected Dialog onCreateDialog(int id)
  {        
      AlertDialog dialog = null;
      switch (id) {
          case 0: {
              dialog = new ScanDialog(ScanerCustomActivity.this, handler, ScanType.CUSTOM,
                      ScanerCustomActivity.dialogTitles[2],
                      ScanerCustomActivity.dialogDescriptions[2]);
          } break;
          case 1: {
              dialog = new ScanInfoDialog(ScanerCustomActivity.this,
                      ScanerCustomActivity.dialogTitles,
                      ScanerCustomActivity.dialogDescriptions,
                      false);
          } break;
          case 2: {
              dialog = new ScanInfoDialog(ScanerCustomActivity.this,
                      ScanerCustomActivity.dialogTitles,
                      ScanerCustomActivity.dialogDescriptions,
                      true);
          } break;
      }
      return dialog;
  }  
  

  /**
   * This runs before every showing, while onCreateDialog runs only once per id. Setting the target
   * here is what makes a reopened scan dialog use the latest directory.
   */
  @Override
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    switch (id) {
      case 0: {
        ScanDialog.setScanTarget(scanTarget.getTarget());
      } break;
    }
  }
}
