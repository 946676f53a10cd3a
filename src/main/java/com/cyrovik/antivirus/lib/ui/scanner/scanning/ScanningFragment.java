/*
 * Runs and shows one scan. onCreate starts a scan of the type passed in the arguments, but only on
 * first creation and only when the shared scanner is idle, so recreating or reopening the screen
 * follows the running scan instead of starting another. bind copies the scanner's ScanState and
 * threat list into the views. Until the state is DONE, bind reposts itself every 250 ms through a
 * main-thread handler; onResume starts this loop and onPause stops it.
 */
package com.cyrovik.antivirus.lib.ui.scanner.scanning;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;
import com.cyrovik.antivirus.lib.ui.scanner.scanning.model.ScanState;
import com.cyrovik.providers.StatisticManager;
import com.cyrovik.threats.ThreatInfo;

import unnamed.AppComponents;
import unnamed.BaseNavigationActivity;
import unnamed.Scanner;
import unnamed.ScreenArgs;

/**
 * One scan's progress over the scanner's ScanState: files checked, threats found, then the
 * result. Opened with ScreenArgs, it starts a scan of that type unless one runs.
 */
public class ScanningFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            bind();
        }
    };

    public static ScanningFragment newInstance() {
        return new ScanningFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Scanner scanner = AppComponents.getInstance().getScanner();
        final Bundle args = getArguments();
        // A saved state means the fragment is being recreated, so its scan is not started again.
        // Without SCAN_TYPE the screen just shows whatever the scanner already holds.
        if (savedInstanceState == null && args != null && args.containsKey(ScreenArgs.SCAN_TYPE) && !scanner.isScanning()) {
            // The int argument is an enum ordinal decoded by indexing values(), so a value outside
            // the enum throws ArrayIndexOutOfBoundsException here.
            scanner.startScan(StatisticManager.ScanType.values()[args.getInt(ScreenArgs.SCAN_TYPE)]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.scanner_scanning, container, false);
        view.findViewById(R.id.scanning_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only asks the scanner to cancel; the screen shows the outcome on the next
                // polled bind.
                AppComponents.getInstance().getScanner().cancel();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        bind();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(refresh);
        super.onPause();
    }

    private void bind() {
        final Scanner scanner = AppComponents.getInstance().getScanner();
        final ScanState state = scanner.getState();
        final View view = requireView();
        // DONE ends the polling, hides the stop button and blanks the path line; until then the
        // current path is shown.
        final boolean done = state.getState() == ScanState.State.DONE;
        ((TextView) view.findViewById(R.id.scanning_title)).setText(state.getTitleResId());
        ((ProgressBar) view.findViewById(R.id.scanning_progress)).setProgress(state.getProgress());
        ((TextView) view.findViewById(R.id.scanning_path)).setText(done ? "" : state.getPath(0));
        ((TextView) view.findViewById(R.id.scanning_files)).setText(getString(R.string.scanner_files_checked, state.getScannedCount()));
        ((TextView) view.findViewById(R.id.scanning_threats)).setText(getString(R.string.scanner_threats_found, state.getThreatCount()));
        ((TextView) view.findViewById(R.id.scanning_errors)).setText(getString(R.string.scanner_errors, state.getErrorCount()));
        final String result;
        // The checks run in priority order: unfinished, cancelled, no usable bases, threats,
        // clean. A cancelled scan that found threats therefore still reports cancelled.
        if (!done) {
            result = getString(R.string.scanner_scanning);
        } else if (state.isCancelled()) {
            result = getString(R.string.scanner_result_cancelled);
        } else if (!scanner.canScan()) {
            result = getString(R.string.scanner_no_bases);
        } else if (state.getThreatCount() > 0) {
            result = getString(R.string.scanner_result_threats, state.getThreatCount());
        } else {
            result = getString(R.string.scanner_result_clean);
        }
        ((TextView) view.findViewById(R.id.scanning_result)).setText(result);
        // Each threat takes two lines, its name and then its path, and the whole text is rebuilt
        // from the scanner on every refresh.
        final StringBuilder threats = new StringBuilder();
        for (ThreatInfo threat : scanner.getThreats()) {
            threats.append(threat.threatName).append('\n').append(threat.path).append('\n');
        }
        ((TextView) view.findViewById(R.id.scanning_list)).setText(threats);
        // With threats found, the result opens the threats screen, which lists them.
        view.findViewById(R.id.scanning_result).setOnClickListener(done && state.getThreatCount() > 0
                ? v -> ((BaseNavigationActivity) requireActivity()).getNavigator().navigateTo("ThreatsFragment", 0, null, 0L)
                : null);
        view.findViewById(R.id.scanning_stop).setVisibility(done ? View.GONE : View.VISIBLE);
        // Each bind schedules at most one next run, so refreshes continue every 250 ms until DONE
        // and stop after it.
        if (!done) {
            handler.postDelayed(refresh, 250);
        }
    }
}
