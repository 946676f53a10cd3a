/*
 * Holds a File list and renders each entry as a name row with an optional check box. The three
 * constructors cover the browser case, which also enables the scan button, the listing of a
 * folder, and an empty list the caller fills through files. Clicks go to the ScanFilesListener
 * when one is given, and the check box state comes from its FileScanInfo.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrovik.antivirus.lib.R;
import com.cyrovik.antivirus.lib.scan.FileScanInfo;
import com.cyrovik.antivirus.lib.util.CyroVikEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * The rows of a scanner file list: the files of a folder, folders first, or the files that its owner
 * puts in. In the folder browser a tap opens a folder; with a listener a tap goes to the listener and
 * each row has a check box for the scan selection, unless the listener gives no selection info.
 * A long press reaches the list, for its context menu.
 */
public class FileListAdapter extends BaseAdapter {

    /**
     * Owners may fill this directly; the list shows the change after notifyDataSetChanged.
     */
    public final ArrayList<File> files = new ArrayList<>();
    private final Context context;
    private final ScanFilesListener listener;

    public FileListAdapter(Context context, final Activity activity, File dir) {
        this(context, dir, null);
        // Runs after the listing, so the scan button is disabled when the folder yields no
        // entries.
        activity.findViewById(R.id.scan_button).setEnabled(!files.isEmpty());
    }

    public FileListAdapter(Context context, File dir, ScanFilesListener listener) {
        this(context, listener);
        final File[] list = CyroVikEngine.ListFilesNoLinks(dir.getAbsolutePath());
        // A null listing leaves the list empty.
        if (list != null) {
            files.addAll(Arrays.asList(list));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Folders come before files, and within each group names compare ignoring case, so
                // a folder Docs comes first, then a.txt, then B.txt.
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
    }

    public FileListAdapter(Context context, ScanFilesListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.scanner_file_row, parent, false);
        }
        // An empty name, as for a root path, shows the whole path instead; folders get a trailing
        // slash, so a folder docs reads docs/.
        final File file = files.get(position);
        ((TextView) row.findViewById(R.id.scan_row_name)).setText(file.getName().isEmpty() ? file.getPath()
                : file.isDirectory() ? file.getName() + "/" : file.getName());
        final CheckBox check = row.findViewById(R.id.scan_row_check);
        row.setLongClickable(true);
        // Set on every call because recycled rows would otherwise keep the previous file's
        // listener.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFileClicked(file);
                } else {
                    // Without a listener, the context must be a ScanerCustomActivity or this cast
                    // fails.
                    ScanerCustomActivity.openIfDirectory((ScanerCustomActivity) context, file);
                }
            }
        });
        // With no listener, or no info for this file, the check box is hidden and the method ends
        // here.
        final FileScanInfo info = listener != null ? listener.getFileInfo(file) : null;
        if (info == null) {
            check.setVisibility(View.GONE);
            return row;
        }
        // A partly selected entry shows as checked but half transparent, at alpha 0.5.
        check.setChecked(info.selected || info.partlySelected);
        check.setAlpha(info.partlySelected ? 0.5f : 1f);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selection through the listener, then redraws every row from the
                // listener's new info and lets the activity refresh its state.
                if (listener.isFileSelected(file)) {
                    listener.deselectFile(file);
                } else {
                    listener.selectFile(file);
                }
                notifyDataSetChanged();
                listener.updateActivityState();
            }
        });
        return row;
    }
}
