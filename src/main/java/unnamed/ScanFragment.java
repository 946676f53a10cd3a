/*
 * Drives the custom-scan file browser. FileViewModel holds the current folder, its entries and the
 * folder list with their check states, and three LiveData observers copy them into two
 * FileListAdapter instances. Each adapter reads its check marks through its own Rows listener, and
 * taps on a row go back to the model, which republishes the lists. onConfirm either hands the
 * model's top-level selection to the scanner and opens the scanning screen, or, when the PICK
 * argument is set, returns the last tapped file to the calling activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.activities.scaner.FileListAdapter;
import com.cyrovik.antivirus.lib.activities.scaner.ScanFilesListener;
import com.cyrovik.antivirus.lib.scan.FileScanInfo;
import com.cyrovik.antivirus.lib.ui.files.FileViewModel;
import com.cyrovik.antivirus.lib.ui.files.FolderItem;
import com.cyrovik.providers.StatisticManager;
import com.cyrovik.ui.main.MainActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The file browser of the custom scan over FileViewModel: the folders beside the current one
 * (FolderItem) and its files, each checked, partly checked (half-shaded) or not. Confirming scans
 * the selection; in pick mode it returns the file tapped last.
 */
public class ScanFragment extends Fragment {

    public static final String PICK = "pick";

    private FileViewModel model;
    private File selectedFile;
    private final Rows folderRows = new Rows(true);
    private final Rows entryRows = new Rows(false);
    private FileListAdapter folders;
    private FileListAdapter entries;

    public static ScanFragment newInstance() {
        return new ScanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NewInstanceFactory creates FileViewModel with its no-argument constructor. Scoping the
        // model to this fragment keeps the browse state across configuration changes.
        model = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(FileViewModel.class);
        final Bundle extras = requireActivity().getIntent().getExtras();
        // Missing activity extras become an empty Bundle, so loadArguments always gets a non-null
        // bundle. savedInstanceState is null on first creation.
        model.loadArguments(savedInstanceState, extras != null ? extras : new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scanner_scan_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final TextView path = view.findViewById(R.id.scan_path);
        final ListView folderList = view.findViewById(R.id.scan_folders);
        final ListView entryList = view.findViewById(R.id.scan_entries);
        folders = new FileListAdapter(requireContext(), folderRows);
        entries = new FileListAdapter(requireContext(), entryRows);
        folderList.setAdapter(folders);
        entryList.setAdapter(entries);
        // Only the file list gets a context menu. The long-press listener below records which file
        // the menu was opened for.
        registerForContextMenu(entryList);
        view.findViewById(R.id.scan_up).setOnClickListener(v -> model.navigateUp());
        // The button toggles: when every entry is checked it unchecks them all, otherwise it
        // checks them all.
        view.findViewById(R.id.scan_select_all).setOnClickListener(v -> model.checkAll(!model.isAllChecked()));
        // Returning false leaves the long press unconsumed, so the context menu still opens after
        // selectedFile is set.
        entryList.setOnItemLongClickListener((parent, item, position, id) -> {
            selectedFile = entries.files.get(position);
            return false;
        });
        model.observeCurrentFile().observe(getViewLifecycleOwner(), file -> path.setText(file.getAbsolutePath()));
        // Each update rebuilds the adapter's file list and the state map from scratch, so files
        // that are gone keep no stale state. The list only redraws after notifyDataSetChanged.
        model.observeEntries().observe(getViewLifecycleOwner(), list -> {
            entries.files.clear();
            entryRows.states.clear();
            for (FileEntry entry : list) {
                entries.files.add(entry.file);
                entryRows.states.put(entry.file, entry.state);
            }
            entries.notifyDataSetChanged();
        });
        model.observeFolders().observe(getViewLifecycleOwner(), list -> {
            folders.files.clear();
            folderRows.states.clear();
            for (FolderItem item : list) {
                folders.files.add(item.file);
                folderRows.states.put(item.file, item.state);
            }
            folders.notifyDataSetChanged();
        });
    }

    /**
     * The file that was tapped or pressed last.
     */
    public File getSelectedFile() {
        return selectedFile;
    }

    private boolean isPicker() {
        // Pick mode comes from the fragment's own arguments, not from the activity's extras. With
        // no arguments, pick mode is off.
        return getArguments() != null && getArguments().getBoolean(PICK);
    }

    /**
     * The screen's OK: scans the selection on the main screen, or returns the picked file.
     */
    public void onConfirm() {
        final Activity activity = requireActivity();
        if (isPicker()) {
            // When nothing is selected or the selection is a folder, the screen stays open. So a
            // pick result is always the URI of a single file.
            if (selectedFile == null || selectedFile.isDirectory()) {
                return;
            }
            activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(selectedFile)));
            activity.finish();
            return;
        }
        // An empty selection only shows a toast and keeps the screen open.
        final Set<File> selection = model.getTopLevelSelection();
        if (selection.isEmpty()) {
            Toast.makeText(activity, R.string.scanner_nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // The paths are stored on the shared Scanner before the scanning screen opens. CUSTOM,
        // passed on in ScreenArgs as its ordinal with flags and source 0, is the scan type for
        // which Scanner uses these stored paths instead of computing its own.
        AppComponents.getInstance().getScanner().setCustomPaths(selection);
        startActivity(new Intent(activity, MainActivity.class)
                .putExtra(BaseNavigationActivity.EXTRA_FRAGMENT_TAG, "ScanningFragment")
                .putExtras(ScreenArgs.create(StatisticManager.ScanType.CUSTOM.ordinal(), 0, 0)));
        activity.finish();
    }

    /**
     * What the rows of one list show and do: each file checked (1), partly checked (-1, half-shaded)
     * or not (0), with no check box when picking.
     */
    private class Rows implements ScanFilesListener {

        /**
         * Filled only by the observers. getFileInfo and isFileSelected look up every shown file
         * here.
         */
        final Map<File, Integer> states = new HashMap<>();
        private final boolean isFolders;

        Rows(boolean isFolders) {
            this.isFolders = isFolders;
        }

        @Override
        public FileScanInfo getFileInfo(File file) {
            // Returning null in pick mode is what hides the check box. Otherwise a state of -1
            // marks the row as partly checked.
            return isPicker() ? null : new FileScanInfo(isFileSelected(file), states.get(file) == -1);
        }

        @Override
        public boolean isFileSelected(File file) {
            return states.get(file) == 1;
        }

        @Override
        public void selectFile(File file) {
            check(file, true);
        }

        @Override
        public void deselectFile(File file) {
            check(file, false);
        }

        /**
         * For a folder, the model reloads the current folder after setChecked, so both lists are
         * republished with the new states. A single file only calls setFileChecked.
         */
        private void check(File file, boolean checked) {
            if (isFolders) {
                model.setChecked(file, checked);
                model.loadFolder(model.currentFile.get());
            } else {
                model.setFileChecked(file, checked);
            }
        }

        @Override
        public void onFileClicked(File file) {
            // Only taps in the entry list update selectedFile, so a picked file always comes from
            // the current folder.
            if (!isFolders) {
                selectedFile = file;
            }
            // Folders, and directories shown in the entry list, open in the browser. Tapping a
            // plain file toggles its check, except in pick mode, where the tap only selects it.
            if (isFolders || file.isDirectory()) {
                model.browseFiles(file);
            } else if (!isPicker()) {
                check(file, !isFileSelected(file));
            }
        }

        /**
         * Left empty: the LiveData observers already redraw the lists.
         */
        @Override
        public void updateActivityState() {
        }
    }
}
