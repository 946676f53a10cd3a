package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.ui.files.FileViewModel;
import com.cyrovik.antivirus.lib.ui.files.FolderItem;
import com.cyrovik.providers.StatisticManager;
import com.cyrovik.ui.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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
    private final Rows folders = new Rows(true);
    private final Rows entries = new Rows(false);

    public static ScanFragment newInstance() {
        return new ScanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(FileViewModel.class);
        final Bundle extras = requireActivity().getIntent().getExtras();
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
        folderList.setAdapter(folders);
        entryList.setAdapter(entries);
        registerForContextMenu(entryList);
        view.findViewById(R.id.scan_up).setOnClickListener(v -> model.navigateUp());
        view.findViewById(R.id.scan_select_all).setOnClickListener(v -> model.checkAll(!model.isAllChecked()));
        folderList.setOnItemClickListener((parent, item, position, id) -> model.browseFiles(folders.files.get(position)));
        entryList.setOnItemClickListener((parent, item, position, id) -> {
            final File file = entries.files.get(position);
            selectedFile = file;
            if (file.isDirectory()) {
                model.browseFiles(file);
            } else if (!isPicker()) {
                model.setFileChecked(file, entries.states.get(position) != 1);
            }
        });
        entryList.setOnItemLongClickListener((parent, item, position, id) -> {
            selectedFile = entries.files.get(position);
            return false;
        });
        model.observeCurrentFile().observe(getViewLifecycleOwner(), file -> path.setText(file.getAbsolutePath()));
        model.observeEntries().observe(getViewLifecycleOwner(), list -> {
            entries.files.clear();
            entries.states.clear();
            for (FileEntry entry : list) {
                entries.files.add(entry.file);
                entries.states.add(entry.state);
            }
            entries.notifyDataSetChanged();
        });
        model.observeFolders().observe(getViewLifecycleOwner(), list -> {
            folders.files.clear();
            folders.states.clear();
            for (FolderItem item : list) {
                folders.files.add(item.file);
                folders.states.add(item.state);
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
        return getArguments() != null && getArguments().getBoolean(PICK);
    }

    /**
     * The screen's OK: scans the selection on the main screen, or returns the picked file.
     */
    public void onConfirm() {
        final Activity activity = requireActivity();
        if (isPicker()) {
            if (selectedFile == null || selectedFile.isDirectory()) {
                return;
            }
            activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(selectedFile)));
            activity.finish();
            return;
        }
        final Set<File> selection = model.getTopLevelSelection();
        if (selection.isEmpty()) {
            Toast.makeText(activity, R.string.scanner_nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        AppComponents.getInstance().getScanner().setCustomPaths(selection);
        startActivity(new Intent(activity, MainActivity.class)
                .putExtra(BaseNavigationActivity.EXTRA_FRAGMENT_TAG, "ScanningFragment")
                .putExtras(ScreenArgs.create(StatisticManager.ScanType.CUSTOM.ordinal(), 0, 0)));
        activity.finish();
    }

    /**
     * Rows of files with a check box showing their selection state.
     */
    private class Rows extends BaseAdapter {

        final List<File> files = new ArrayList<>();
        final List<Integer> states = new ArrayList<>();
        private final boolean isFolders;

        Rows(boolean isFolders) {
            this.isFolders = isFolders;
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
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.scanner_file_row, parent, false);
            }
            final File file = files.get(position);
            final int state = states.get(position);
            final CheckBox check = row.findViewById(R.id.scan_row_check);
            check.setVisibility(isPicker() ? View.GONE : View.VISIBLE);
            check.setChecked(state != 0);
            check.setAlpha(state == -1 ? 0.5f : 1f);
            check.setOnClickListener(v -> {
                if (isFolders) {
                    model.setChecked(file, state != 1);
                    model.loadFolder(model.currentFile.get());
                } else {
                    model.setFileChecked(file, state != 1);
                }
            });
            ((TextView) row.findViewById(R.id.scan_row_name)).setText(file.getName().isEmpty() ? file.getPath()
                    : file.isDirectory() ? file.getName() + "/" : file.getName());
            return row;
        }
    }
}
