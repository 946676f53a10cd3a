/*
 * File-list pane of ScanerCustomActivity3_0 that shows the contents of one directory. The current
 * directory is the one named by the intent's "fpath" extra at first, and later the one chosen by
 * navigation. Selection state lives in the activity's FileScanManager, which this fragment reads
 * and writes. showDirectory is the central step: it updates the up button, the path label, the
 * adapter and the scan manager's current directory, moves the folder tree to the same place, and
 * tells the activity. Long-pressing a regular file opens a menu that starts the dialog selector
 * for that file.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrovik.antivirus.lib.Ids;
import com.cyrovik.antivirus.lib.Menus;
import com.cyrovik.antivirus.lib.activities.DialogSelectorActivityBase;
import com.cyrovik.antivirus.lib.scan.FileScanInfo;
import com.cyrovik.antivirus.lib.scan.FileScanManager;

import java.io.File;

public class ScanFilesFragment extends ListFragment implements ScanFilesListener
{
	/**
	 * Taken from the activity in onActivityCreated; every selection method depends on it being
	 * set.
	 */
	FileScanManager scanManager;


	@Override
	public final void updateActivityState()
	{
		ScanerCustomActivity3_0 activity = (ScanerCustomActivity3_0) getActivity();
		activity.onSelectionChanged();
	}


	@Override
	public final void onFileClicked(File file)
	{
		if (file.isDirectory())
		{
			showDirectory(file);
		}
	}


	public final void selectAll()
	{
		// Acts only on the entries of the directory currently listed, not on subfolders.
		for (File file : adapter.files)
		{
			scanManager.select(file);
		}

		adapter.notifyDataSetChanged();
		updateActivityState();
	}


	@Override
	public final void selectFile(File file)
	{
		// Unlike selectAll, this neither refreshes the list nor notifies the activity.
		scanManager.select(file);
	}


	public final void deselectAll()
	{
		for (File file : adapter.files)
		{
			scanManager.deselect(file);
		}

		adapter.notifyDataSetChanged();
		updateActivityState();
	}


	@Override
	public final void deselectFile(File file)
	{
		scanManager.deselect(file);
	}


	public final boolean navigateUp()
	{
		File parentFile = null;
		if (currentDir != null)
		{
			parentFile = currentDir.getParentFile();
			if (parentFile != null)
			{
				showDirectory(parentFile);
			}
		}

		// Returns false when there is no current directory or it is the root; for "/"
		// getParentFile() is null.
		return (parentFile != null);
	}


	@Override
	public final boolean isFileSelected(File file)
	{
		return scanManager.isSelected(file);
	}


	@Override
	public final FileScanInfo getFileInfo(File file)
	{
		return scanManager.getInfo(file);
	}


	/**
	 * Set from the "fpath" extra in onCreate and kept across re-creation because the instance is
	 * retained.
	 */
	public File currentDir;
	FileListAdapter adapter = null;


	public final void showDirectory(File dirPath)
	{
		// A null argument just re-shows the current directory, which is how onActivityCreated
		// redraws after re-creation.
		if (dirPath != null)
		{
			currentDir = dirPath;
		}

		if (currentDir != null)
		{
			View btnUp = getActivity().findViewById(Ids.upButton);
			btnUp.setEnabled(currentDir.getParentFile() != null);

			scanManager.setCurrentDirectory(currentDir);

			String info = currentDir.getAbsolutePath();
			TextView tvScanPath = (TextView) getActivity().findViewById(Ids.scanPathText);
			tvScanPath.setText(info);

			// A fresh adapter is built for every directory shown.
			adapter = new FileListAdapter(getActivity(), currentDir, this);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();

			FoldersFragment fragment = (FoldersFragment) getFragmentManager()
						.findFragmentById(Ids.foldersFragment);
			// The folder tree may be missing from the layout; when present, it follows this
			// directory.
			if (fragment != null)
			{
				fragment.navigateTo(currentDir);
			}

			ScanerCustomActivity3_0 activity = (ScanerCustomActivity3_0) getActivity();
			activity.onDirectoryChanged();
		}
	}


	public ScanFilesFragment()
	{
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		ScanerCustomActivity3_0 activity = (ScanerCustomActivity3_0) getActivity();
		scanManager = activity.fileScanManager;

		registerForContextMenu(getListView());

		// Fallback listing of "/" used when currentDir is null; otherwise showDirectory replaces
		// it right away.
		if (adapter == null)
		{
			adapter = new FileListAdapter(getActivity(), new File("/"), this);
		}
		setListAdapter(adapter);
		showDirectory(currentDir);

		getListView().setItemsCanFocus(true);

	}


	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		boolean result = true;
		if (item.getItemId() == Ids.menuFileDialog)
		{
			Intent intentDialogSelectorActivity = new Intent(getActivity(),
						DialogSelectorActivityBase.class);
			intentDialogSelectorActivity.putExtra("DialogID", 2);
			// Uses the row id as an index into adapter.files, which relies on the adapter's ids
			// matching positions.
			intentDialogSelectorActivity.putExtra("FileName",
						adapter.files.get((int) info.id).getAbsolutePath());
			startActivity(intentDialogSelectorActivity);
		}
		else
		{
			result = super.onContextItemSelected(item);
		}

		return result;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		Intent intent = getActivity().getIntent();
		// Expects the starting directory path in the activity intent's "fpath" extra.
		String fpath = intent.getExtras().getString("fpath");
		currentDir = new File(fpath);

	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Only regular files get the context menu; directories get none.
		if (adapter.files.get(info.position).isFile())
		{
			super.onCreateContextMenu(menu, v, menuInfo);

			MenuInflater inflater = getActivity().getMenuInflater();
			inflater.inflate(Menus.fileContextMenu, menu);
		}
	}


}
