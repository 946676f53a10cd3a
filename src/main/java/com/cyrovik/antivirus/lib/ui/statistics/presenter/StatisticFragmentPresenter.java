/*
 * Drives the statistics screen: it loads four content-provider queries into one merged cursor for
 * the view, and turns a selected StatisticRecord into a title, a list of StatisticDetail rows and
 * an optional browser intent. The record's numeric type picks the detail builder in
 * buildDetailsForType. Each builder assembles rows from small factory methods that load or tint an
 * icon and resolve a label. All work that touches the view first checks that getView() is not
 * null, so calls made while the view is detached do nothing and the query methods return null.
 */
package com.cyrovik.antivirus.lib.ui.statistics.presenter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;

import com.cyrovik.antivirus.lib.ui.recycler.BeautifulRecyclerView;
import com.cyrovik.antivirus.lib.ui.statistics.model.StatisticDetail;
import com.cyrovik.providers.StatisticManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.StatisticPresenterListener;
import unnamed.IconResources;
import unnamed.StringUtils;
import unnamed.BasePresenter;
import unnamed.StatisticView;
import unnamed.StatisticRecord;
import unnamed.DrawableTinter;
import unnamed.DownloadResources;
import unnamed.ScanStatisticUris;
import unnamed.DrawableLoader;
import unnamed.DateFormatter;
import unnamed.EventUris;
import unnamed.ServerUrls;
import unnamed.MenuIds;
import unnamed.ColorResources;

public class StatisticFragmentPresenter extends BasePresenter implements StatisticPresenterListener, BeautifulRecyclerView.SelectionCallbacks {

    public StatisticFragmentPresenter(StatisticView view) {
        super(view);
    }

    @Override
    public StatisticView getView() {
        return (StatisticView) super.getView();
    }

    /**
     * The tint used for event and threat icons; getColorResource maps each constant to a color
     * resource.
     */
    public enum StatisticColor {
        ENABLE,
        ERROR,
        ATTENTION,
        DISABLE
    }

    /**
     * Loads the cursor as soon as the fragment exists, so the list has data before any selection.
     */
    @Override
    public void onFragmentCreated(Bundle savedInstanceState) {
        reloadCursor();
    }

    /**
     * The index is resolved through the view, so a missing view or an index with no item leaves
     * the screen unchanged.
     */
    @Override
    public void selectPosition(int index) {
        if (getView() != null) {
            StatisticRecord item = getView().getItem(index);

            if (item != null) {
                String title;
                Intent browserIntent = null;

                // Threat records (types 0 and 8) link to the threat description page
                if (item.type == 0 || item.type == 8) {
                    int threatNameResource = StringUtils.getNameResource(item.name);

                    title = getView().getContext().getString(threatNameResource);
                    // The URL is the base URL with the raw record name appended, without encoding.
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerUrls.getBaseUrl() + item.name));
                }
                else {
                    int titleNameResource = StatisticRecord.getTitleResource(item.type);
                    title = getView().getContext().getString(titleNameResource);
                }

                // For types other than 0 and 8, browserIntent stays null, so the details are shown
                // without a link.
                getView().showDetails(title, buildDetailsForType(getView().getContext(), item), browserIntent);
            }
        }
    }

    /**
     * Only the two delete ids are handled, and only while a view is attached; anything else, or
     * any id while detached, goes to the base presenter.
     */
    @Override
    public boolean onMenuItemSelected(int itemId) {
        if(getView() != null) {
            if(itemId == MenuIds.MENU_DELETE_ITEM) {
                getView().showDeleteDialog();
                return true;
            }
            else if(itemId == MenuIds.MENU_DELETE_ALL) {
                getView().showMultipleDeleteDialog();
                return true;
            }
        }

        return super.onMenuItemSelected(itemId);
    }

    /**
     * Counters are reset before reloadCursor runs, so the new cursor is queried after the reset.
     * reloadCursor checks the view itself, so the reload is harmless when the view is gone.
     */
    @Override
    public void onClearStatistics() {
        StatisticManager.resetCounters();

        if(getView() != null) {
            getView().clearList();
            getView().refreshList();
        }

        reloadCursor();
    }

    /**
     * The category name is passed as the projection of the scan-statistics URI, with no selection,
     * arguments or sort order.
     */
    public final Cursor queryThreats() {
        if(getView() != null) {
            String[] selectedCategories = {"ThreatFound"};
            return getView().getContext().getContentResolver().query(ScanStatisticUris.getUri(), selectedCategories, null, null, null);
        }

        return null;
    }

    public final Cursor queryHealed() {
        if(getView() != null) {
            String[] selectedCategories = {"ThreatHealed"};
            return getView().getContext().getContentResolver().query(ScanStatisticUris.getUri(), selectedCategories, null, null, null);
        }

        return null;
    }

    /**
     * Unlike the three scan queries, events use explicit columns and come sorted newest first.
     */
    public final Cursor queryEvents() {
        if(getView() != null) {
            String[] columns = {"_id", "info1", "info2", "info3", "date", "text1", "text2", "path"};
            return getView().getContext().getContentResolver().query(EventUris.getUri(), columns, null, null, "date DESC");
        }
        return null;
    }

    public final Cursor queryFilesChecked() {
        if(getView() != null) {
            String[] selectedCategories = {"FilesChecked"};
            return getView().getContext().getContentResolver().query(ScanStatisticUris.getUri(), selectedCategories, null, null, null);
        }

        return null;
    }

    /**
     * MergeCursor presents the rows in this fixed order: files checked, threats, healed, then
     * events.
     */
    public final Cursor buildMergedCursor() {
        return new MergeCursor(new Cursor[]{queryFilesChecked(), queryThreats(), queryHealed(), queryEvents()});
    }

    public void reloadCursor() {
        if(getView() != null) {
            getView().setCursor(buildMergedCursor());
        }
    }

    /**
     * A null color throws a NullPointerException from the enum switch. The default branch is only
     * reached by a constant missing from the cases.
     */
    public static int getColorResource(StatisticColor color) {
        switch (color) {
            case ENABLE:
                return ColorResources.COLOR_ENABLE;
            case DISABLE:
                return ColorResources.COLOR_DISABLE;
            case ERROR:
                return ColorResources.COLOR_ERROR;
            case ATTENTION:
                return ColorResources.COLOR_ATTENTION;
            default:
                return 0;
        }
    }

    /**
     * Produces the same type, icon, label and formatted value as createLastDateDetail.
     */
    public static StatisticDetail createDateDetail(Context context, long dateMillis) {
        return new StatisticDetail(StatisticDetail.Type.DATE, DrawableLoader.loadDrawable(context, IconResources.ICON_DATE),
                context.getString(DownloadResources.DATE_LABEL), DateFormatter.format(dateMillis));
    }

    /**
     * Keeps only the last path segment, so "/sdcard/dl/a.apk" shows as "a.apk". createFileDetail
     * keeps the whole string.
     */
    public static StatisticDetail createFileNameDetail(Context context, String fileName) {
        return new StatisticDetail(StatisticDetail.Type.FILE, DrawableLoader.loadDrawable(context, IconResources.ICON_FILE),
                context.getString(DownloadResources.FILE_LABEL), new File(fileName).getName());
    }

    public static StatisticDetail createFileDetail(Context context, String fileName) {
        return new StatisticDetail(StatisticDetail.Type.FILE, DrawableLoader.loadDrawable(context, IconResources.ICON_FILE),
                context.getString(DownloadResources.FILE_LABEL), fileName);
    }

    public static StatisticDetail createAppDetail(Context context, String appName) {
        return new StatisticDetail(StatisticDetail.Type.APP, DrawableLoader.loadDrawable(context, IconResources.ICON_APP),
                context.getString(DownloadResources.APP_LABEL), appName);
    }

    public static StatisticDetail createLastDateDetail(Context context, long dateMillis) {
        return new StatisticDetail(StatisticDetail.Type.DATE, DrawableLoader.loadDrawable(context, IconResources.ICON_DATE),
                context.getString(DownloadResources.DATE_LABEL), DateFormatter.format(dateMillis));
    }

    /**
     * The icon is tinted rather than loaded through the context, and the value is the resolved
     * string resource, not raw text.
     */
    public static StatisticDetail createEventDetail(Context context, int eventStringResource, StatisticColor color) {
        return new StatisticDetail(StatisticDetail.Type.EVENT, DrawableTinter.tint(IconResources.ICON_EVENT, getColorResource(color)),
                context.getString(DownloadResources.EVENT_LABEL), context.getString(eventStringResource));
    }

    public static StatisticDetail createPathDetail(Context context, String path) {
        return new StatisticDetail(StatisticDetail.Type.PATH, DrawableLoader.loadDrawable(context, IconResources.ICON_PATH),
                context.getString(DownloadResources.PATH_LABEL), path);
    }

    /**
     * Uses the THREAT_NAME_LABEL label, while createColoredThreatDetail uses THREAT_LABEL and a
     * tinted icon.
     */
    public static StatisticDetail createThreatDetail(Context context, String threatName) {
        return new StatisticDetail(StatisticDetail.Type.THREAT, DrawableLoader.loadDrawable(context, IconResources.ICON_THREAT),
                context.getString(DownloadResources.THREAT_NAME_LABEL), threatName);
    }

    public static StatisticDetail createColoredThreatDetail(Context context, String threatName, StatisticColor color) {
        return new StatisticDetail(StatisticDetail.Type.THREAT, DrawableTinter.tint(IconResources.ICON_THREAT, getColorResource(color)),
                context.getString(DownloadResources.THREAT_LABEL), threatName);
    }

    /**
     * Used for types 3 to 5. It adds an optional event row, a threat row that is ENABLE when name
     * is "0" and ERROR otherwise, and the date. name must be non-null here.
     */
    public static List<StatisticDetail> buildFileDetails(Context context, StatisticRecord statisticRecord) {
        final List<StatisticDetail> result = new ArrayList<>();

        int eventRes = StatisticRecord.getEventResource(statisticRecord.eventCode);
        // A zero resource means the event code has no text, so no event row is added.
        if(eventRes != 0) {
            result.add(createEventDetail(context, eventRes, StatisticColor.DISABLE));
        }

        StatisticColor color = statisticRecord.name.equals("0") ? StatisticColor.ENABLE : StatisticColor.ERROR;
        result.add(createColoredThreatDetail(context, statisticRecord.name, color));

        result.add(createLastDateDetail(context, statisticRecord.date));

        return result;
    }

    /**
     * Used for type 6. It always starts with a disabled event row; eventCode 7 then adds the app,
     * a threat status, the date and the path, and any other code adds an optional threat row and
     * the date.
     */
    public static List<StatisticDetail> buildEventDetails(Context context, StatisticRecord statisticRecord) {
        final List<StatisticDetail> result = new ArrayList<>();

        result.add(createEventDetail(context, DownloadResources.EVENT_DISABLED, StatisticColor.DISABLE));

        if(statisticRecord.eventCode == 7) {
            result.add(createAppDetail(context, statisticRecord.name));

            // The threat status comes from value when one is present. Otherwise it is derived from
            // the action: HEAL_FAILED shows "1" in ERROR, HEAL_OK shows "0" in ENABLE, and any
            // other action adds no threat row.
            if(statisticRecord.value != null) {
                StatisticColor color = (statisticRecord.value.equals("0")) ? StatisticColor.ENABLE : StatisticColor.ERROR;
                result.add(createColoredThreatDetail(context, statisticRecord.value, color));
            }
            else {
                int actionRes = StatisticRecord.getActionResource(statisticRecord.actionCode);
                if(actionRes != 0) {
                    if(actionRes == DownloadResources.HEAL_FAILED) {
                        result.add(createColoredThreatDetail(context, "1", StatisticColor.ERROR));
                    }
                    else if(actionRes == DownloadResources.HEAL_OK) {
                        result.add(createColoredThreatDetail(context, "0", StatisticColor.ENABLE));
                    }
                }
            }

            result.add(createDateDetail(context, statisticRecord.date));
            result.add(createPathDetail(context, statisticRecord.path));
        }
        else {
            // A null name skips the threat row instead of comparing it.
            if(statisticRecord.name != null) {
                StatisticColor color = statisticRecord.name.equals("0") ? StatisticColor.ENABLE : StatisticColor.ERROR;
                result.add(createColoredThreatDetail(context, statisticRecord.name, color));
            }
            result.add(createDateDetail(context, statisticRecord.date));
        }

        return result;
    }

    /**
     * Used for type 1. The event row is tinted ATTENTION only for ACTION_WARN and ENABLE for every
     * other nonzero action.
     */
    public static List<StatisticDetail> buildScanDetails(Context context, StatisticRecord statisticRecord) {
        final List<StatisticDetail> result = new ArrayList<>();

        int actionRes = StatisticRecord.getActionResource(statisticRecord.actionCode);
        if(actionRes != 0) {
            result.add(createEventDetail(context, actionRes, actionRes == DownloadResources.ACTION_WARN ? StatisticColor.ATTENTION : StatisticColor.ENABLE));
        }

        result.add(createDateDetail(context, statisticRecord.date));

        return result;
    }

    /**
     * Used for type 2. It gives a DISABLE-tinted action row when the action has text, then the
     * date.
     */
    public static List<StatisticDetail> buildHealedDetails(Context context, StatisticRecord statisticRecord) {
        final List<StatisticDetail> result = new ArrayList<>();

        int actionRes = StatisticRecord.getActionResource(statisticRecord.actionCode);
        if(actionRes != 0) {
            result.add(createEventDetail(context, actionRes, StatisticColor.DISABLE));
        }
        result.add(createLastDateDetail(context, statisticRecord.date));

        return result;
    }

    /**
     * Used for type 7. actionCode 12 shows only the file name taken from path. Otherwise the full
     * name is shown, or the threat from value when name is null.
     */
    public static List<StatisticDetail> buildAppDetails(Context context, StatisticRecord statisticRecord) {
        final List<StatisticDetail> result = new ArrayList<>();

        if (statisticRecord.actionCode == 12) {
            result.add(createFileNameDetail(context, statisticRecord.path));
        }
        else {
            if (statisticRecord.name != null) {
                result.add(createFileDetail(context, statisticRecord.name));
            }
            else {
                result.add(createThreatDetail(context, statisticRecord.value));
            }
        }

        int actionRes = StatisticRecord.getActionResource(statisticRecord.actionCode);
        if (actionRes != 0) {
            // Colors default to DISABLE; only ACTION_ENABLED and ACTION_ATTENTION change the tint.
            StatisticColor color = StatisticColor.DISABLE;
            if(actionRes == DownloadResources.ACTION_ENABLED) {
                color = StatisticColor.ENABLE;
            }
            else if(actionRes == DownloadResources.ACTION_ATTENTION) {
                color = StatisticColor.ATTENTION;
            }

            result.add(createEventDetail(context, actionRes, color));
        }
        result.add(createDateDetail(context, statisticRecord.date));

        // The path row is added only when a path exists, unlike in buildThreatDetails, which
        // always adds it.
        if (statisticRecord.path != null) {
            result.add(createPathDetail(context, statisticRecord.path));
        }

        return result;
    }

    /**
     * Used for types 0 and 8. For type 8 the name passes through StringUtils.removeLast with 2
     * before display.
     */
    public static List<StatisticDetail> buildThreatDetails(Context context, StatisticRecord statisticRecord) {
        final List<StatisticDetail> result = new ArrayList<>();

        if(statisticRecord.type == 8) {
            result.add(createThreatDetail(context, StringUtils.removeLast(statisticRecord.name, 2)));
        }
        else {
            result.add(createThreatDetail(context, statisticRecord.name));
        }

        // actionCode 0 shows the app from value; any other code shows the file name from path when
        // there is one.
        if (statisticRecord.actionCode == 0) {
            result.add(createAppDetail(context, statisticRecord.value));
        }
        else {
            if(statisticRecord.path != null) {
                result.add(createFileNameDetail(context, statisticRecord.path));
            }
        }

        int actionRes = StatisticRecord.getActionResource(statisticRecord.actionCode);
        if (actionRes != 0) {
            // The checks run in order, so ACTION_ATTENTION_ALT_ERROR gets ERROR and
            // ACTION_ATTENTION_ALT gets ATTENTION; any other nonzero action stays DISABLE.
            StatisticColor color = StatisticColor.DISABLE;
            if(actionRes == DownloadResources.ACTION_ENABLED) {
                color = StatisticColor.ENABLE;
            }
            else if(actionRes == DownloadResources.ACTION_ATTENTION_ALT_ERROR) {
                color = StatisticColor.ERROR;
            }
            else if(actionRes == DownloadResources.ACTION_ATTENTION_ALT) {
                color = StatisticColor.ATTENTION;
            }

            result.add(createEventDetail(context, actionRes, color));
        }

        result.add(createDateDetail(context, statisticRecord.date));
        // Added even when path is null, so the row may have no value.
        result.add(createPathDetail(context, statisticRecord.path));

        return result;
    }

    /**
     * Dispatches on the record's type. Types 0 and 8 are threats, 7 app, 2 healed, 1 scan, 6
     * event, and 3 to 5 file. Any other type gives an empty list, so only the title is shown.
     */
    public static List<StatisticDetail> buildDetailsForType(Context context, StatisticRecord record) {
        switch (record.type) {
            case 0:
            case 8:
                return buildThreatDetails(context, record);
            case 7:
                return buildAppDetails(context, record);
            case 2:
                return buildHealedDetails(context, record);
            case 1:
                return buildScanDetails(context, record);
            case 6:
                return buildEventDetails(context, record);
            case 3:
            case 4:
            case 5:
                return buildFileDetails(context, record);
            default:
                return new ArrayList<>();
        }
    }

    @Override
    public void onViewStarted() {}

    @Override
    public void onItemAction(int position, BeautifulRecyclerView.ActionType type) {}

    /**
     * Returns false, so long clicks are reported as not handled by this presenter.
     */
    @Override
    public boolean onItemLongClicked(int position) {
        return false;
    }

    @Override
    public void onViewStopped() {}

    @Override
    public void onItemsSelected(List<Integer> positions) {}

    @Override
    public void onViewResumed() {}

    @Override
    public void onItemRemoved(int position) {}

    @Override
    public void onViewPaused() {}

    @Override
    public void onInputResult(int requestCode, String value) {}
}
