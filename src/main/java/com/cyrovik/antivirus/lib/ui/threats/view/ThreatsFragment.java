/*
 * Shows the list of detected threats and the selected threat's details, either side by side when
 * isDetailLayout() is true or as a list with a bottom sheet. User clicks, adapter selections and
 * dialog callbacks go to a lazily created presenter from getPresenter(), which drives the screen
 * back through updateList, bindThreatItem, onAction, onDialogAction and the other view methods.
 * selectedPosition is shared state: selectDetailPosition sets it, resetSelection and
 * deselectDetail clear it to -1, it is saved and restored across recreation, and
 * updateViewVisibility uses it to choose between the details and the empty view. Dialogs are shown
 * under fixed tags, and after recreation restoreDialogListeners finds them by those tags and sets
 * this fragment as their host again.
 */
package com.cyrovik.antivirus.lib.ui.threats.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.cyrovik.antivirus.lib.ui.threats.model.ThreatAction;
import com.cyrovik.helper.Root;

import java.util.List;

import unnamed.AccessibilityWarningDialog;
import unnamed.NoRootDialog;
import unnamed.ThreatDialog;
import unnamed.ServerUrls;
import unnamed.IconResources;
import unnamed.ThreatsView;
import unnamed.StringUtils;
import unnamed.SystemUpgradeDialog;
import unnamed.AppRootDialog;
import unnamed.PresenterFactory;
import unnamed.ErrorDialog;
import unnamed.ThreatIcons;
import unnamed.DrawableTinter;
import unnamed.RateDialog;
import unnamed.DownloadResources;
import unnamed.FullScanDialog;
import unnamed.MultipleThreatDialog;
import unnamed.IgnoreDialog;
import unnamed.CloseAlertDialog;
import unnamed.SendDialog;
import unnamed.BaseScanFragment;
import unnamed.ThreatsAdapter;
import unnamed.BaseDialog;
import unnamed.SdCardAccess;
import unnamed.CardAccessDialog;
import unnamed.IgnoreSystemDialog;
import unnamed.LayoutIds;
import unnamed.GroupActionDialog;
import unnamed.FalseReportDialog;
import unnamed.ThreatActions;
import unnamed.ProgressDialog;
import unnamed.DialogUtils;
import unnamed.MenuIds;
import unnamed.ColorResources;
import unnamed.DialogHost;
import unnamed.ThreatInfoWrapper;

public class ThreatsFragment extends BaseScanFragment implements DialogHost, ThreatsAdapter.BottomSheetListener, ThreatsView {
    /**
     * Null until a list layout is inflated by createListView or createView, which is why
     * hasThreats and updateList check it before use.
     */
    public ThreatsAdapter adapter;
    public Button cureButton;
    public Button rootButton;
    public Button deleteButton;
    public Button quarantineButton;
    public Button reportButton;
    public ImageView threatIcon;
    public ImageView statusIcon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView warningText;
    public TextView nameText;
    public TextView detailsText;
    public Button expandButton;
    public ImageButton infoButton;
    public TextView summaryText;

    /**
     * Codes that onDialogAction maps to a dialog; REQUEST_SD_CARD_ACCESS has no case there, so it
     * reaches default and shows nothing.
     */
    public enum DialogId {
        ROOT_NO_GRANTED_DEL, ROOT_NO_GRANTED_CURE, ROOT_NO_GRANTED_QUARANTINE,
        PERMISSIONS_NO_GRANTED, CURE_ERROR, DEL_ERROR,
        QUARANTINE_ERROR, NEED_FULL_VERSION, VIR_USE_ACCESSIBILITY, REQUEST_SD_CARD_ACCESS,
        REPORT_FALSE, CLOSE_ALERT
    }

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Last value passed to setViewState; 0 hides headerView and any other value shows it.
     */
    public int viewState;
    public NestedScrollView scrollView;
    /**
     * -1 means no threat is selected, and updateViewVisibility then shows emptyView instead of the
     * details; it is saved under "selected_detail_position".
     */
    public int selectedPosition = -1;
    /**
     * True from a selection made with reload until the next bindThreatItem; while it is set,
     * onStateChanged does not fill in default slide offsets.
     */
    public boolean reloadPending;
    public View emptyView;
    public View detailsView;

    @Override
    public View createDetailView(ViewGroup parent) {
        if (isDetailLayout()) {
            return super.createDetailView(parent);
        }
        View view = getLayoutInflater().inflate(LayoutIds.detailLayout, parent, false);
        scrollView = view.findViewById(MenuIds.detailScroll);
        detailsView = view.findViewById(MenuIds.detailsViewId);
        titleText = view.findViewById(MenuIds.titleId);
        infoButton = view.findViewById(MenuIds.infoButtonId);
        threatIcon = view.findViewById(MenuIds.threatIconId);
        statusIcon = view.findViewById(MenuIds.statusIconId);
        warningText = view.findViewById(MenuIds.warningTextId);
        subtitleText = view.findViewById(MenuIds.subtitleId);
        nameText = view.findViewById(MenuIds.nameId);
        detailsText = view.findViewById(MenuIds.descriptionId);
        expandButton = view.findViewById(MenuIds.expandButtonId);
        rootButton = view.findViewById(MenuIds.rootButtonId);
        quarantineButton = view.findViewById(MenuIds.quarantineButtonId);
        deleteButton = view.findViewById(MenuIds.deleteButtonId);
        cureButton = view.findViewById(MenuIds.cureButtonId);
        reportButton = view.findViewById(MenuIds.reportButtonId);
        emptyView = view.findViewById(MenuIds.emptyViewId);
        summaryText = view.findViewById(MenuIds.summaryId);
        return view;
    }

    @Override
    public View createListView(ViewGroup parent) {
        if (isDetailLayout()) {
            View view = getLayoutInflater().inflate(LayoutIds.listLayout, parent, false);
            adapter = new ThreatsAdapter();
            adapter.setListener(this);
            recyclerView = view.findViewById(MenuIds.recyclerViewId);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            progressBar = view.findViewById(MenuIds.progressBarId);
            return view;
        }
        return super.createListView(parent);
    }

    @Override
    public View createView(ViewGroup parent) {
        View view;
        if (isDetailLayout()) {
            view = getLayoutInflater().inflate(LayoutIds.detailLayout, parent, false);
            scrollView = view.findViewById(MenuIds.detailScroll);
            detailsView = view.findViewById(MenuIds.detailsViewId);
            titleText = view.findViewById(MenuIds.titleId);
            infoButton = view.findViewById(MenuIds.infoButtonId);
            threatIcon = view.findViewById(MenuIds.threatIconId);
            statusIcon = view.findViewById(MenuIds.statusIconId);
            warningText = view.findViewById(MenuIds.warningTextId);
            subtitleText = view.findViewById(MenuIds.subtitleId);
            nameText = view.findViewById(MenuIds.nameId);
            detailsText = view.findViewById(MenuIds.descriptionId);
            expandButton = view.findViewById(MenuIds.expandButtonId);
            rootButton = view.findViewById(MenuIds.rootButtonId);
            quarantineButton = view.findViewById(MenuIds.quarantineButtonId);
            deleteButton = view.findViewById(MenuIds.deleteButtonId);
            cureButton = view.findViewById(MenuIds.cureButtonId);
            reportButton = view.findViewById(MenuIds.reportButtonId);
            emptyView = view.findViewById(MenuIds.emptyViewId);
            summaryText = view.findViewById(MenuIds.summaryId);
        } else {
            view = getLayoutInflater().inflate(LayoutIds.listLayout, parent, false);
            adapter = new ThreatsAdapter();
            adapter.setListener(this);
            recyclerView = view.findViewById(MenuIds.recyclerViewId);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            progressBar = view.findViewById(MenuIds.progressBarId);
        }
        return view;
    }

    @Override
    public boolean isDetailLayout() {
        return isDualPane() && supportsDetail();
    }

    @Override
    public boolean onExitRequest() {
        resetSelection();
        return super.onExitRequest();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        getPresenter().restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_detail_position", -1);
            long currentTime = System.currentTimeMillis();
            long lastTime = savedInstanceState.getLong("last_action_time");
            if (currentTime - lastTime > 1000L) {
                getPresenter().load();
            }
        } else {
            getPresenter().load();
        }
        // Runs in both branches, with a null bundle on a first creation.
        getPresenter().onRestoreState(savedInstanceState);
    }

    @Override
    public void setViewState(int state) {
        viewState = state;
        headerView.setVisibility(state != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getViewState() {
        return viewState;
    }

    @Override
    public void onItemSelected(int position) {
        selectDetailPosition(position, true);
    }

    /**
     * Both fields are set before the presenter is told, so any bindThreatItem it triggers sees the
     * new position. updateList passes reload=false to reselect after a refresh without scrolling
     * or marking a reload.
     */
    public void selectDetailPosition(int position, boolean reload) {
        selectedPosition = position;
        reloadPending = reload;
        getPresenter().onItemSelected(position);
        if (reload) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void bindThreatItem(ThreatInfoWrapper item) {
        titleText.setText(item.getTitle());
        infoButton.setOnClickListener(this);

        int statusRes = item.getColorRes();
        // The status icon is the same drawable each time, tinted with the colour resource the
        // wrapper gives for its status.
        statusIcon.setImageDrawable(DrawableTinter.getTinted(IconResources.statusIconRes, getResources().getColor(statusRes)));

        // The type icon, warning and subtitle are shown or hidden together; without an icon a
        // placeholder image is used and both texts are hidden.
        if (item.hasIcon()) {
            threatIcon.setImageDrawable(ThreatIcons.get(item.getTypeRes()));
            warningText.setVisibility(View.VISIBLE);
            subtitleText.setText(item.getTypeRes());
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            threatIcon.setImageResource(IconResources.placeholderIcon);
            warningText.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
        }

        nameText.setText(StringUtils.format(item.getThreatName(), item.getDetails().flag));
        // Line count is only known after layout, so a one-shot listener reads it, stores it in the
        // tag for toggleExpanded, and clamps long names. A name laid out on 5 lines gets tag 5, a
        // visible expand button and max 2 lines; one of 2 lines hides the button.
        nameText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int lineCount = nameText.getLineCount();
                nameText.setTag(lineCount);
                if (lineCount > 2) {
                    expandButton.setVisibility(View.VISIBLE);
                    // setMaxLines is posted rather than called inside the layout callback, so the
                    // new layout is requested after the current pass ends.
                    nameText.post(new Runnable() {
                        @Override
                        public void run() {
                            nameText.setMaxLines(2);
                        }
                    });
                } else {
                    expandButton.setVisibility(View.GONE);
                }
                // Removing the listener keeps later layouts, such as the one after expanding, from
                // clamping the name back to 2 lines.
                nameText.removeOnLayoutChangeListener(this);
            }
        });

        detailsText.setText(item.getDescriptionRes());
        expandButton.setOnClickListener(this);
        // Each bind starts with the expand label, matching the 2-line clamp set above.
        updateExpandButton(false);

        // The root action is offered only when the item needs root and the device reports root.
        boolean showRoot = item.requiresRoot() && Root.isRooted();
        rootButton.setVisibility(showRoot ? View.VISIBLE : View.GONE);
        rootButton.setOnClickListener(this);
        DrawableTinter.applyTextColorTint(rootButton, IconResources.rootIcon);

        quarantineButton.setVisibility(item.canQuarantine() ? View.VISIBLE : View.GONE);
        quarantineButton.setOnClickListener(this);
        DrawableTinter.applyTint(quarantineButton, IconResources.quarantineIcon, Color.WHITE);

        deleteButton.setVisibility(item.canDelete() ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(this);
        DrawableTinter.applyTint(deleteButton, IconResources.deleteIcon, getResources().getColor(ColorResources.accentColor));

        // The cure button's visibility is not changed here, unlike the other action buttons.
        cureButton.setOnClickListener(this);
        DrawableTinter.applyTextColorTint(cureButton, IconResources.cureIcon);

        reportButton.setVisibility(item.canReport() ? View.VISIBLE : View.GONE);
        // Names starting with "read-only.area" get a different report label; reportFalsePositive
        // uses the same prefix to choose the send dialog.
        reportButton.setText(item.getThreatName().startsWith("read-only.area") ? DownloadResources.reportReadOnlyText : DownloadResources.reportText);
        reportButton.setOnClickListener(this);
        DrawableTinter.applyTextColorTint(reportButton, IconResources.reportIcon);

        updateViewVisibility();
        if (!isDetailLayout()) {
            setSheetState(lastSlideState);
        }
        // Cleared last, after the sheet state is restored, so onStateChanged may fill in default
        // offsets again.
        reloadPending = false;
    }

    /**
     * With no threats in the adapter the progress bar takes the list's place, so an empty list
     * looks like loading. Independently, a selection shows the details scrolled to the top, and no
     * selection shows emptyView.
     */
    public void updateViewVisibility() {
        if (hasThreats()) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (isDetailLayout()) {
                findDetailView(getDetailContainerId()).setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if (isDetailLayout()) {
                findDetailView(getDetailContainerId()).setVisibility(View.GONE);
            }
        }

        if (selectedPosition != -1) {
            detailsView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            scrollView.fullScroll(View.FOCUS_UP);
        } else {
            detailsView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        summaryText.setText(DownloadResources.scanSummary);
    }

    /**
     * true gives the collapse label and icon, false the expand ones; both icons get the accent
     * colour.
     */
    public void updateExpandButton(boolean expanded) {
        expandButton.setText(expanded ? DownloadResources.labelCollapse : DownloadResources.labelExpand);
        DrawableTinter.applyCompoundTint(expandButton, expanded ? IconResources.collapseIcon : IconResources.expandIcon, getResources().getColor(ColorResources.accentColor));
    }

    @Override
    public void onAction(ThreatAction action) {
        switch (action) {
            case SHOW_REPORT_FALSE:
                reportFalsePositive(action);
                break;
            case SHOW_THREAT_INFO:
                showThreatInfo(action);
                break;
            case SHOW_RATE:
                showRateDialog();
                break;
            case SHOW_NEED_FULL_SCAN:
                showFullScanDialog(action);
                break;
            case SHOW_IGNORE_WARNING:
                showIgnoreDialog(action);
                break;
            case SHOW_IGNORE_SYSTEM_WARNING:
                showIgnoreSystemDialog(action);
                break;
            case SHOW_SYSTEM_UPGRADE_CHECK:
                showSystemUpgradeDialog();
                break;
            case SHOW_GROUP_QUARANTINE_THREATS:
            case SHOW_GROUP_DELETE_THREATS:
                showGroupActionDialog(action);
                break;
            default:
                break;
        }
    }

    /**
     * A comma in the details' threat name means several threats, so "A,B" opens the
     * multiple-threat dialog with the wrapper's name, while "A" opens the base server URL with "A"
     * appended in whatever app handles the view intent.
     */
    public final void showThreatInfo(ThreatAction action) {
        String name = action.getThreatInfoWrapper().getDetails().threatName;
        if (name.contains(",")) {
            showMultipleThreatDialog(action.getThreatInfoWrapper().getThreatName());
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerUrls.getBaseUrl() + name));
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {}
        }
    }

    /**
     * Read-only-area threats and threats that cannot be quarantined go straight to the send
     * dialog; others get the false-report dialog. When reached from onAction, action is that same
     * SHOW_REPORT_FALSE constant, so both branches use the same wrapper.
     */
    public final void reportFalsePositive(ThreatAction action) {
        if (action.getThreatInfoWrapper().getDetails().threatName.startsWith("read-only.area") || !action.getThreatInfoWrapper().canQuarantine()) {
            showSendDialog(ThreatAction.SHOW_REPORT_FALSE.getThreatInfoWrapper());
        } else {
            showFalseReportDialog(action.getThreatInfoWrapper());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == expandButton) {
            toggleExpanded();
        } else if (v == rootButton) {
            getPresenter().onRootClick();
        } else if (v == quarantineButton) {
            getPresenter().onQuarantineClick();
        } else if (v == deleteButton) {
            getPresenter().onDeleteClick();
        } else if (v == cureButton) {
            getPresenter().onCureClick();
        } else if (v == reportButton) {
            getPresenter().onReportClick();
        } else if (v == infoButton) {
            getPresenter().onInfoClick();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onStateChange(int state) {
        // A collapsed sheet clears the selection before the base class handles the change.
        if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            resetSelection();
        }
        super.onStateChange(state);
    }

    /**
     * The tag holds the full line count from the layout listener. A count above the current max
     * lines means the name is clamped: tag 5 and max 2 expands to 5 lines. A later tap sees 5
     * against 5, clamps to 2 and scrolls the details to the top.
     */
    public void toggleExpanded() {
        final int currentLines = (int) nameText.getTag();
        final int maxLines = nameText.getMaxLines();
        if (currentLines > maxLines) {
            nameText.post(new Runnable() {
                @Override
                public void run() {
                    nameText.setMaxLines(currentLines);
                }
            });
        } else {
            nameText.post(new Runnable() {
                @Override
                public void run() {
                    nameText.setMaxLines(2);
                }
            });
            scrollView.fullScroll(View.FOCUS_UP);
        }
        // Uses the values captured before the change, so 5 > 2 after expanding shows the collapse
        // label, and 5 > 5 false after collapsing shows the expand label.
        expandButton.post(new Runnable() {
            @Override
            public void run() {
                updateExpandButton(currentLines > maxLines);
            }
        });
    }

    @Override
    public void updateList(List<ThreatInfoWrapper> threats, boolean isFullUpdate) {
        if (adapter != null) {
            adapter.setThreats(threats);
        }

        if (isFullUpdate) {
            if (selectedPosition != -1) {
                selectDetailPosition(selectedPosition, false);
            } else {
                updateViewVisibility();
            }
        }
    }

    @Override
    public ThreatActions getPresenter() {
        if (presenter == null) {
            presenter = PresenterFactory.get().createThreatsPresenter();
            presenter.setView(this);
        }
        return (ThreatActions) presenter;
    }

    @Override
    public void onDialogAction(DialogId dialogId, ThreatInfoWrapper info) {
        switch (dialogId) {
            case ROOT_NO_GRANTED_DEL:
            case ROOT_NO_GRANTED_QUARANTINE:
                showNoRootDialog(info.getPackageName(), false);
                break;
            case ROOT_NO_GRANTED_CURE:
                showNoRootDialog(info.getPackageName(), true);
                break;
            case NEED_FULL_VERSION:
                showAppRootDialog(info.getPackageName());
                break;
            case VIR_USE_ACCESSIBILITY:
                showAccessibilityWarningDialog();
                break;
            case DEL_ERROR:
                showErrorDialog(DownloadResources.deleteErrorMessage);
                break;
            case QUARANTINE_ERROR:
                showErrorDialog(DownloadResources.quarantineErrorMessage);
                break;
            case CURE_ERROR:
                showErrorDialog(DownloadResources.cureErrorMessage);
                break;
            case PERMISSIONS_NO_GRANTED:
                showErrorDialog(DownloadResources.permissionErrorMessage);
                break;
            case REPORT_FALSE:
                showSendDialog(info);
                break;
            case CLOSE_ALERT:
                showCloseAlertDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Each show method below builds its dialog, sets this fragment as host and shows it under a
     * fixed tag. restoreDialogListeners matches these same tag strings, so a renamed tag must be
     * changed in both places.
     */
    public final void showIgnoreDialog(ThreatAction action) {
        ThreatDialog dialog = IgnoreDialog.create(action.getMessageRes());
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "IgnoreDialog");
    }

    public final void showAccessibilityWarningDialog() {
        ThreatDialog dialog = AccessibilityWarningDialog.create();
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "AccessibilityWarningDialog");
    }

    public final void showNoRootDialog(String packageName, boolean isCure) {
        ThreatDialog dialog = NoRootDialog.create(packageName, isCure);
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "NoRootDialog");
    }

    public final void showSystemUpgradeDialog() {
        ThreatDialog dialog = SystemUpgradeDialog.create();
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "SystemUpgradeDialog");
    }

    public final void showFullScanDialog(ThreatAction action) {
        ThreatDialog dialog = FullScanDialog.create(action.getThreatInfoWrapper().getThreatName());
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "FullScanDialog");
    }

    public final void showAppRootDialog(String packageName) {
        ThreatDialog dialog = AppRootDialog.create(packageName);
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "AppRootDialog");
    }

    public final void showCloseAlertDialog() {
        ThreatDialog dialog = CloseAlertDialog.create();
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "CloseAlertDialog");
    }

    public final void showIgnoreSystemDialog(ThreatAction action) {
        ThreatDialog dialog = IgnoreSystemDialog.create(action.getThreatInfoWrapper());
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "IgnoreSystemDialog");
    }

    public final void showFalseReportDialog(ThreatInfoWrapper info) {
        ThreatDialog dialog = FalseReportDialog.create(info);
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "FalseReportDialog");
    }

    public final void showSendDialog(ThreatInfoWrapper info) {
        ThreatDialog dialog = SendDialog.create(info);
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "SendDialog");
    }

    public final void showGroupActionDialog(ThreatAction action) {
        ThreatDialog dialog = GroupActionDialog.create(action);
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "GroupActionDialog");
    }

    public final void showErrorDialog(int error) {
        ThreatDialog dialog = ErrorDialog.create(error);
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "ErrorDialog");
    }

    public final void showRateDialog() {
        // No host is set and "rate_dialog" is not one of the tags restoreDialogListeners handles.
        DialogUtils.show(RateDialog.create(), getFragmentManager(), "rate_dialog");
    }

    @Override
    public void onStop() {
        super.onStop();
        deselectDetail(true);
    }

    @Override
    public void onDestroy() {
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void requestAppPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onThreatsLoaded(List<ThreatInfoWrapper> threats) {
        updateList(threats, true);
    }

    /**
     * Light reset: the position is cleared but the presenter keeps its state, unlike
     * deselectDetail(true) in onStop.
     */
    public void resetSelection() {
        deselectDetail(false);
    }

    public final void deselectDetail(boolean fullReset) {
        selectedPosition = -1;
        if (fullReset) {
            getPresenter().initWithArgs(getThreatArgs());
        }
    }

    public boolean hasThreats() {
        // False when no list layout was inflated, as well as when the list is empty.
        return adapter != null && adapter.getThreatCount() > 0;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onBackPressed() {
        if (hasThreats()) {
            if (!isDetailLayout() && onExitRequest()) {
                return true;
            }
        }
        return getPresenter().onBackPressed();
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            ProgressDialog dialog = ProgressDialog.create(DownloadResources.progressTitle, DownloadResources.progressMessage);
            dialog.attachHost(this);
            DialogUtils.show(dialog, getFragmentManager(), "ProgressDialog");
        } else {
            BaseDialog dialog = (ProgressDialog) getFragmentManager().findFragmentByTag("ProgressDialog");
            if (dialog != null) {
                dialog.dismissDialog();
            }
        }
    }

    /**
     * When SD card access is supported, the dialog gets the request texts and true; otherwise the
     * denial texts and false. The path and request code are passed through in both cases.
     */
    public final void showCardAccessDialog(String path, int code) {
        ThreatDialog dialog;
        if (SdCardAccess.isSupported()) {
            dialog = CardAccessDialog.create(DownloadResources.cardTitle, DownloadResources.cardMessage, code, path, true);
        } else {
            dialog = CardAccessDialog.create(DownloadResources.cardTitleDeny, DownloadResources.cardMessageDeny, code, path, false);
        }
        dialog.setHost(this);
        DialogUtils.show(dialog, getFragmentManager(), "CardAccessDialog");
    }

    @Override
    public void onCardAccessRequest(String path, int code) {
        showCardAccessDialog(path, code);
    }

    @Override
    public void onDialogInteraction(String action) {
        getPresenter().onDialogInteraction(action);
    }

    @Override
    public void onViewReady(boolean isReady) {
        super.onViewReady(true);
    }

    /**
     * Fragments recreated by the FragmentManager are new instances, so the host set when they were
     * shown is gone. Each known tag is cast to the dialog class shown under it and gets this
     * fragment again; the progress dialog uses attachHost. Other tags, such as "rate_dialog" and
     * "MultipleThreatDialog", are left as they are.
     */
    public final void restoreDialogListeners() {
        FragmentManager fm = getFragmentManager();
        // The manager is null while the fragment is not attached, and then nothing is restored.
        if (fm != null) {
            for (Fragment fragment : fm.getFragments()) {
                String tag = fragment.getTag();
                if (tag != null) {
                    switch (tag) {
                        case "SystemUpgradeDialog":
                            ((SystemUpgradeDialog) fragment).setHost(this);
                            break;
                        case "GroupActionDialog":
                            ((GroupActionDialog) fragment).setHost(this);
                            break;
                        case "ErrorDialog":
                            ((ErrorDialog) fragment).setHost(this);
                            break;
                        case "FalseReportDialog":
                            ((FalseReportDialog) fragment).setHost(this);
                            break;
                        case "IgnoreSystemDialog":
                            ((IgnoreSystemDialog) fragment).setHost(this);
                            break;
                        case "AppRootDialog":
                            ((AppRootDialog) fragment).setHost(this);
                            break;
                        case "IgnoreDialog":
                            ((IgnoreDialog) fragment).setHost(this);
                            break;
                        case "AccessibilityWarningDialog":
                            ((AccessibilityWarningDialog) fragment).setHost(this);
                            break;
                        case "CloseAlertDialog":
                            ((CloseAlertDialog) fragment).setHost(this);
                            break;
                        case "NoRootDialog":
                            ((NoRootDialog) fragment).setHost(this);
                            break;
                        case "SendDialog":
                            ((SendDialog) fragment).setHost(this);
                            break;
                        case "FullScanDialog":
                            ((FullScanDialog) fragment).setHost(this);
                            break;
                        case "ProgressDialog":
                            ((ProgressDialog) fragment).attachHost(this);
                            break;
                        case "CardAccessDialog":
                            ((CardAccessDialog) fragment).setHost(this);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Shown without a host, and its tag is not handled by restoreDialogListeners.
     */
    public final void showMultipleThreatDialog(String threatName) {
        DialogUtils.show(MultipleThreatDialog.create(threatName), getFragmentManager(), "MultipleThreatDialog");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Show over the lock screen and dismiss the keyguard
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        // A non-null bundle means the fragment was recreated, which is when restored dialogs need
        // their host again.
        if (savedInstanceState != null) {
            restoreDialogListeners();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!hasDetailPane) {
            outState.putInt("selected_detail_position", selectedPosition);
        }
        outState.putLong("last_action_time", System.currentTimeMillis());
    }

    @Override
    public String getEmptyText() {
        return getString(DownloadResources.emptyMessage);
    }

    @Override
    public String getFragmentName() {
        return "ScannerFragment";
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getBackgroundColor() {
        return ColorResources.backgroundColor;
    }

    @Override
    public boolean isListOnly() {
        return !isDetailLayout();
    }

    @Override
    public boolean hasFooter() {
        return true;
    }

    @Override
    public boolean hasDetailAction() {
        return supportsDetail();
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isRootRequired() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onSlide(float offset) {
        slideOffset = offset;
        lastSlideState = sheetBehavior.getState();
        setDetailVisible(offset < 1.0F);
    }

    @Override
    public void onStateChanged(int state) {
        if (!isDetailLayout()) {
            if (isListOnly()) {
                if (state != BottomSheetBehavior.STATE_EXPANDED) {
                    // Only fills in an offset while none has been reported yet (still 0) and no
                    // reselect is pending. Half expanded gets 0.5 and expanded gets 1.0.
                    if (state == BottomSheetBehavior.STATE_HALF_EXPANDED && slideOffset == 0.0F && !reloadPending) {
                        slideOffset = 0.5F;
                    }
                } else if (slideOffset == 0.0F && !reloadPending) {
                    slideOffset = 1.0F;
                }
            }
            super.onStateChanged(state);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getPresenter().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isDetailLayout()) {
            onExitRequest();
        }
    }

    public static ThreatsFragment newInstance() {
        return new ThreatsFragment();
    }
}
