package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyrovik.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The base of the list screens of the scanner page: a header with the group actions, a list, and
 * the detail of the selected item, beside the list on a large landscape screen (dual pane), else in
 * a bottom sheet over it. Lifecycle, back, sheet and header calls go on to the screen and its
 * presenter; navigation goes to the main screen's navigator.
 */
public abstract class BaseScanFragment extends Fragment implements View.OnClickListener {

    public View headerView;
    public BasePresenter presenter;
    public boolean hasDetailPane;
    public float slideOffset;
    public int lastSlideState = BottomSheetBehavior.STATE_HALF_EXPANDED;
    public BottomSheetBehavior<View> sheetBehavior;
    private ViewGroup listContainer;
    private boolean ready;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!onBackPressed()) {
                    // Not consumed: back goes on to the activity.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                    setEnabled(true);
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hasDetailPane = isDetailLayout();
        final View root = inflater.inflate(hasDetailPane ? R.layout.threats_screen_dual : R.layout.threats_screen, container, false);
        root.setBackgroundColor(getResources().getColor(getBackgroundColor()));
        headerView = root.findViewById(R.id.threats_header);
        root.findViewById(MenuIds.GROUP_DELETE).setOnClickListener(this);
        root.findViewById(MenuIds.GROUP_QUARANTINE).setOnClickListener(this);
        listContainer = root.findViewById(R.id.threats_list_container);
        if (hasDetailPane) {
            listContainer.addView(createListView(listContainer));
            final ViewGroup detail = root.findViewById(getDetailContainerId());
            detail.addView(createView(detail));
        } else {
            listContainer.addView(createView(listContainer));
            final ViewGroup sheet = root.findViewById(R.id.threats_sheet);
            sheet.addView(createDetailView(sheet));
            sheetBehavior = BottomSheetBehavior.from(sheet);
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    BaseScanFragment.this.onStateChanged(newState);
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float offset) {
                    BaseScanFragment.this.onSlide(offset);
                }
            });
        }
        if (getTitleRes() != 0) {
            requireActivity().setTitle(getTitleRes());
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(true);
    }

    @Override
    public void onDestroyView() {
        onViewReady(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter() != null) {
            presenter().onResume(null);
        }
    }

    @Override
    public void onPause() {
        if (presenter() != null) {
            presenter().onPause();
        }
        super.onPause();
    }

    /**
     * The list in the dual pane.
     */
    public View createListView(ViewGroup parent) {
        return new View(parent.getContext());
    }

    /**
     * The detail in the bottom sheet.
     */
    public View createDetailView(ViewGroup parent) {
        return new View(parent.getContext());
    }

    /**
     * The list (single pane) or the detail (dual pane).
     */
    public abstract View createView(ViewGroup parent);

    public boolean isDetailLayout() {
        return isDualPane() && supportsDetail();
    }

    /**
     * A large screen (600 dp and more on its short side).
     */
    public boolean isDualPane() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The detail fits beside the list only in landscape.
     */
    public boolean supportsDetail() {
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getDetailContainerId() {
        return R.id.threats_detail_container;
    }

    public View findDetailView(int id) {
        return getView() != null ? getView().findViewById(id) : null;
    }

    /**
     * Shows the sheet: expanded when it was, else half.
     */
    public void setSheetState(int state) {
        if (sheetBehavior != null) {
            sheetBehavior.setState(state == BottomSheetBehavior.STATE_EXPANDED
                    ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
    }

    /**
     * The list under the sheet shows unless the sheet covers it whole.
     */
    public void setDetailVisible(boolean visible) {
        if (listContainer != null) {
            listContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Closes an open sheet (collapsed, it has no height); true when there was one.
     */
    public boolean onExitRequest() {
        if (sheetBehavior == null || sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            return false;
        }
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }

    public void onStateChanged(int state) {
        onStateChange(state);
    }

    public void onStateChange(int state) {
        if (presenter() != null) {
            presenter().onStateChanged(state);
        }
    }

    public void onSlide(float offset) {
    }

    public void onViewReady(boolean isReady) {
        ready = isReady;
    }

    public boolean isReady() {
        return ready && isAdded();
    }

    public boolean onBackPressed() {
        return presenter() != null && presenter().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if ((v.getId() == MenuIds.GROUP_DELETE || v.getId() == MenuIds.GROUP_QUARANTINE) && presenter() != null) {
            presenter().onOptionsItemSelected(v.getId());
        }
    }

    public Object getPresenter() {
        return presenter;
    }

    public Bundle getThreatArgs() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    public void navigateTo(String fragmentTag, int fragmentId, Bundle arguments, long delayMillis) {
        ((BaseNavigationActivity) requireActivity()).getNavigator().navigateTo(fragmentTag, fragmentId, arguments, delayMillis);
    }

    public void clearBackStackTo(String name) {
        ((BaseNavigationActivity) requireActivity()).getNavigator().clearBackStackTo(name);
    }

    public String getEmptyText() {
        return "";
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    public int getTitleRes() {
        return 0;
    }

    public int getBackgroundColor() {
        return android.R.color.white;
    }

    public boolean isListOnly() {
        return !isDetailLayout();
    }

    public boolean hasFooter() {
        return false;
    }

    public boolean hasDetailAction() {
        return false;
    }

    public boolean isCancelable() {
        return true;
    }

    public boolean isRootRequired() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    private BasePresenter presenter() {
        final Object current = getPresenter();
        return current instanceof BasePresenter ? (BasePresenter) current : null;
    }
}
