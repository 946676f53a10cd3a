/*
 * Implements UpdateView as thin setters over views found in onCreateView, while
 * UpdateFragmentPresenter holds the state and calls these setters. The main button's action
 * depends on the presenter's state at click time: cancel while a download runs, start otherwise.
 * onStart asks the presenter to redraw the page each time it becomes visible. The details dialog
 * lists the last-update text followed by the downloader's files.
 */
package com.cyrovik.antivirus.lib.ui.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cyrovik.R;
import com.cyrovik.downloader.DownloadFile;

import unnamed.AppComponents;
import unnamed.UpdateView;

/**
 * The update page of the main screen: the state of the virus bases, the update button (cancel
 * while an update runs), its progress and the details of the installed bases. The presenter draws
 * it; the state's animations are missing art, so the page shows the state's icon alone.
 */
public class UpdateFragment extends Fragment implements UpdateView {

    private UpdateFragmentPresenter presenter;
    private ImageView icon;
    private TextView title;
    private TextView description;
    private ProgressBar progress;
    private TextView progressText;
    private Button button;
    private Button secondaryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_update, container, false);
        icon = view.findViewById(R.id.update_icon);
        title = view.findViewById(R.id.update_title);
        description = view.findViewById(R.id.update_description);
        progress = view.findViewById(R.id.update_progress);
        progressText = view.findViewById(R.id.update_progress_text);
        button = view.findViewById(R.id.update_button);
        secondaryButton = view.findViewById(R.id.update_secondary_button);
        // A new presenter is created with each view, and the listeners below read its state when
        // clicked, not when set up.
        presenter = new UpdateFragmentPresenter(this);
        button.setOnClickListener(v -> {
            // Checked on every click, so one button both starts and cancels an update.
            if (presenter.state == UpdateFragmentPresenter.State.DOWNLOADING) {
                presenter.onCancelUpdate();
            } else {
                presenter.onStartUpdate();
            }
        });
        secondaryButton.setOnClickListener(v -> presenter.onShowDetails());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws from the presenter's state on every start, so the page catches up with changes
        // made while it was stopped.
        presenter.updateView(false, true);
    }

    @Override
    public void onDownloadCompleted() {
        // A finished download fills the bar and a failed one empties it.
        progress.setProgress(100);
    }

    @Override
    public void onDownloadFailed() {
        progress.setProgress(0);
    }

    @Override
    public void onDownloadProgress(int value) {
        progress.setProgress(value);
    }

    @Override
    public void showDetails() {
        final StringBuilder bases = new StringBuilder(AppComponents.getInstance().getUpdateInfo().getLastUpdateText());
        for (DownloadFile file : AppComponents.getInstance().getDownloader().getDownloadFiles()) {
            // Files flagged for deletion are left out, so each remaining base appears on its own
            // line below the last-update text.
            if (!file.hasDeleteFlag()) {
                bases.append('\n').append(file.fileName);
            }
        }
        // The StringBuilder is passed directly, as setMessage takes a CharSequence.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.update_idle_title)
                .setMessage(bases)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showLicenseRequired() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.update_error_title)
                .setMessage(R.string.update_license_required)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void playAnimation(String asset, boolean immediately, boolean loop) {
    }

    @Override
    public void setProgressText(String text) {
        progressText.setText(text);
    }

    @Override
    public void setIcon(int drawable) {
        icon.setImageResource(drawable);
    }

    @Override
    public void setStatusTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setStatusDescription(String text) {
        description.setText(text);
    }

    @Override
    public void setButtonText(String text) {
        button.setText(text);
    }

    @Override
    public void setSecondaryButtonText(String text) {
        secondaryButton.setText(text);
    }

    @Override
    public void setDetailsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space.
        secondaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // The bar and its text are always shown or hidden together.
        progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishProgress() {
        // Only the value is reset; visibility is left to setProgressVisible.
        progress.setProgress(0);
    }
}
