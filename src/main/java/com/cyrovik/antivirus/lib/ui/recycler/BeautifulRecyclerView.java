package com.cyrovik.antivirus.lib.ui.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.BeautifulAdapter;
import unnamed.ColorResources;
import unnamed.DrawableLoader;
import unnamed.IconResources;
import unnamed.MenuIds;
import unnamed.MenuResources;

/**
 * Adds selection mode and swipe behaviour to a RecyclerView; the behaviour depends on the
 * configured settings
 */
public class BeautifulRecyclerView extends ItemTouchHelper.SimpleCallback
        implements ActionMode.Callback, ItemEvents.NormalModeListener {

    /**
     * Static, so this value is shared by every instance. -1 means no row is held open by a swipe.
     * It is reset to -1 when the open row is restored.
     */
    private static int swipedPosition = RecyclerView.NO_POSITION;
    private static List<BeautifulActionButton> currentActionButtons;
    private SelectionCallbacks callbacks;
    private BeautifulSettings settings;
    private List<Integer> selectedItems;

    private int lastClickPosition = RecyclerView.NO_POSITION;

    /**
     * These three fields are only created in Builder.setSwipeActionButtons. The
     * swipe-action-button branches dereference them, so that builder step has to run before those
     * branches are reached.
     */
    private SparseArray<List<BeautifulActionButton>> actionButtonsCache;
    private RecyclerView recyclerView;
    private Queue<Integer> pendingRemovals;
    private BeautifulAdapter adapter;
    private GestureDetector gestureDetector;
    private int selectedPosition;
    private Drawable deleteIcon;
    private Drawable backgroundDrawable;

    /**
     * @param dragDirs A binary OR of direction flags in ItemTouchHelper
     *                 (Left, Up, Right, Down). Should be 0 since this RecyclerView does not support
     *                 drag and drops
     * @param swipeDirs A binary OR of directions in which Views can be swiped ItemTouchHelper
     *                  (Left, Up, Right, Down). Left can be used
     */
    public BeautifulRecyclerView(int dragDirs, int swipeDirs) {

        super(dragDirs, swipeDirs);
        settings = new BeautifulSettings();
        selectedItems = new ArrayList<>();
    }

    /**
     * Performs an action depending on settings and what is the last element clicked
     * @param position the position of the element clicked
     */
    @Override
    public void onItemClick(int position) {

        // Reselect last click if single selection is true
        // Make sure you check this before setting new lastClickPosition
        if (settings.isSingleSelectionEnabled()) {

            // reselectLastClick resets lastClickPosition to -1 and redraws the old row. The next
            // line then records the new click.
            reselectLastClick();
        }

        lastClickPosition = position;

        // Toggle selection for a single click while at least one item is selected
        if (!selectedItems.isEmpty()) {

            toggleSelection(position);

        } else { // Normal mode with no selection

            if (settings.isSwipeActionButtonEnabled()) { // if swipe action buttons is enabled

                // Flush pending removals, including the swiped element
                flushPendingRemovals(true);
            }

            callbacks.selectPosition(position);

            // This will be needed if the user changes the data set
            // and the adapter don't know who was selected before
            if (settings.isSingleSelectionEnabled()) {

                adapter.notifyItemChanged(lastClickPosition);
            }
        }
    }

    /**
     * Toggles the selection of the given position if selection is enabled and the position is
     * selectable. Starts the action mode on the first selection and finishes it on the last one
     * @param position the position to be toggled
     * @return whether the selection was toggled
     */
    @Override
    public boolean toggleSelection(int position) {

        selectedPosition = position;

        if (settings.isSelectionEnabled() && callbacks.isSelectable(position)) {

            // Checked before the add, so the action mode starts only when the selection goes from
            // zero items to one.
            if (selectedItems.isEmpty()) {

                callbacks.startActionMode();
            }

            if (selectedItems.contains(position)) {

                // Integer.valueOf is required because List.remove(int) removes by index, not by
                // value. With selectedItems holding [5], remove(5) would throw instead of removing
                // the 5.
                selectedItems.remove(Integer.valueOf(position));

            } else {

                selectedItems.add(position);
            }

            // Removing the last selected item ends the action mode. Otherwise the title shows the
            // count as text.
            if (selectedItems.isEmpty()) {

                callbacks.finishActionMode();

            } else {

                callbacks.updateTitle(position, String.valueOf(selectedItems.size()));
            }

            return true;
        }

        return false;
    }

    /**
     * Each button is a square whose side is the row height, and the buttons are drawn left to
     * right starting at the row's moving right edge. Example: right = 1080, height = 100, three
     * buttons and dX = -200 give a start of 880, so the last button is still partly off screen. At
     * dX = -400 the start is clamped to 780, so the buttons fill 780 to 1080.
     */
    private void drawActionButtons(Canvas canvas, View itemView, List<BeautifulActionButton> list, float dX) {
        float itemHeight = itemView.getHeight();

        float translationX = dX + itemView.getRight();
        float actionButtonLeft = itemView.getRight() - list.size() * itemHeight;
        if (translationX <= actionButtonLeft) {
            translationX = actionButtonLeft;
        }

        for (BeautifulActionButton button : list) {
            final float actionButtonRight = translationX + itemHeight;
            final RectF actionButtonRectF = new RectF(translationX, itemView.getTop(), actionButtonRight, itemView.getBottom());

            button.onDraw(canvas, actionButtonRectF);
            translationX = actionButtonRight;
        }
    }

    /**
     * Removes whatever selection is present and select the new item if the newposition is not
     * equal to -1. If newposition equals to -1, then only clear the selection
     * @param newPosition new position to be selected
     */
    public void selectItem(int newPosition) {

        lastClickPosition = newPosition;

        // -1 or a position past the end only clears the selection.
        if (newPosition == RecyclerView.NO_POSITION || newPosition >= adapter.getItemCount()) {

            adapter.clearSelection();

        } else {

            adapter.notifyItemChanged(newPosition);
        }
    }

    /**
     * Creates the ActionMode and its menu resources. This must be inflated manually
     * @param mode        The ActionMode which holds the menus
     * @param menu        The menu of the ActionMode
     * @return whether it was created or not
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        if (settings.isWhiteThemeEnabled()) {

            mode.getMenuInflater().inflate(MenuResources.ACTION_MODE_WHITE, menu);

        } else {

            mode.getMenuInflater().inflate(MenuResources.ACTION_MODE, menu);
        }

        // While this flag is set, isItemViewSwipeEnabled returns false.
        settings.setInActionMode(true);

        // Performs haptic feedback unless the state is being restored
        if (!settings.isRestoringState()) {

            recyclerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        } else {

            settings.setRestoringState(false);
        }

        return true;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        final View itemView = viewHolder.itemView;

        // Recycle Bin does not support swiping to delete
        if (settings.isSwipeActionButtonEnabled()) {

            int position = viewHolder.getAdapterPosition();
            // A negative value is stored in swipedPosition so the touch listener, which ignores
            // negative positions, stops treating any row as open.
            if (position < 0) {

                swipedPosition = position;
                return;
            }

            // The row never slides further than the total button width. Example: height 100 with
            // two buttons gives a width of 200, so a dX of -350 becomes -200. The clamped dX is
            // also what is passed to super.
            int actionButtonsWidth = itemView.getHeight() * settings.getSwipeActionButtons().size();
            if (-1.0f * dX > actionButtonsWidth) {

                dX = actionButtonsWidth * -1;
            }

            // Buttons are drawn only for a leftward swipe.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {

                List<BeautifulActionButton> buttons = actionButtonsCache.get(position);
                if (buttons == null) {

                    buttons = settings.getSwipeActionButtons();
                    actionButtonsCache.append(position, buttons);
                }

                drawActionButtons(canvas, itemView, buttons, dX);
            }
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        } else { // Recycle Bin

            if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {

                return;
            }

            if (backgroundDrawable == null) {

                // Created on first use and reused for later draws, like the delete icon below.
                backgroundDrawable = new ColorDrawable(recyclerView.getContext().getResources().getColor(ColorResources.SWIPE_BACKGROUND));
            }

            // Draw the delete background
            backgroundDrawable.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            backgroundDrawable.draw(canvas);

            if (deleteIcon == null) {

                deleteIcon = DrawableLoader.load(recyclerView.getContext(), IconResources.DELETE_ICON);
            }

            // Draw the delete icon
            int intrinsicWidth = deleteIcon.getIntrinsicWidth();
            int intrinsicHeight = deleteIcon.getIntrinsicHeight();
            // This margin vertically centres the icon in the row, and the same margin is used
            // horizontally.
            int deleteIconMargin = (itemView.getBottom() - itemView.getTop() - intrinsicHeight) / 2;
            int deleteIconLeft;
            int deleteIconRight;
            int deleteIconTop = itemView.getTop() + (itemView.getBottom() - itemView.getTop() - intrinsicHeight) / 2;
            int deleteIconBottom = deleteIconTop + intrinsicHeight;

            // The icon stays pinned at the right once the revealed area fits the icon plus a
            // margin on each side; until then it slides in with the edge. Example: row height 100
            // and an icon 24 wide give a margin of 38, so it pins once dX reaches -100.
            if ((2 * deleteIconMargin) + intrinsicWidth <= -dX) {

                deleteIconLeft = itemView.getRight() - intrinsicWidth - deleteIconMargin;
                deleteIconRight = itemView.getRight() - deleteIconMargin;

            } else {

                deleteIconLeft = itemView.getRight() + deleteIconMargin + (int) dX;
                deleteIconRight = itemView.getRight() + intrinsicWidth + deleteIconMargin + (int) dX;
            }

            deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
            deleteIcon.draw(canvas);

            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Returns no movement flags for items which are not selectable, unless swipe action buttons
     * are enabled
     * @param recyclerView The RecyclerView to which ItemTouchHelper is attached to.
     * @param viewHolder   The ViewHolder for which the movement information is necessary.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Returning 0 disables swiping for this row. Rows with swipe action buttons stay swipeable
        // even when they are not selectable.
        if (!callbacks.isSelectable(viewHolder.getAdapterPosition()) && !settings.isSwipeActionButtonEnabled()) {

            return 0;
        }

        return super.getMovementFlags(recyclerView, viewHolder);
    }

    /**
     * Performs the default select item behavior by clearing the selection for the last clicked item
     * and select the current one. If lastclickposition equals to -1 or greater than the item count
     * this will only clear the selection.
     * <p/>
     * Use this to perform default selection behavior after not caching last clicked item
     */
    public void reselectLastClick() {

        int lastPosition = getLastClickPosition();
        // Cleared before notifying so the old row no longer matches isLastClickPosition when it is
        // redrawn.
        lastClickPosition = RecyclerView.NO_POSITION;

        if (lastPosition != RecyclerView.NO_POSITION && lastPosition < adapter.getItemCount()) {

            adapter.notifyItemChanged(lastPosition);

        } else {

            adapter.clearSelection();
        }
    }

    /**
     * See the {@link ItemTouchHelper.Callback#onSwiped(RecyclerView.ViewHolder, int)}
     * @param viewHolder       The ViewHolder which has been swiped by the user.
     * @param swipeDirectionFlags The direction to which the ViewHolder is swiped. It is one of
     *                            {@link ItemTouchHelper#UP}, {@link ItemTouchHelper#DOWN},
     *                            {@link ItemTouchHelper#LEFT} or {@link ItemTouchHelper#RIGHT}. If your
     *                            {@link ItemTouchHelper.Callback#getMovementFlags(RecyclerView, RecyclerView.ViewHolder)}
     *                            method
     *                            returned values for both or all of these directions, the one that
     *                            is actually triggered will be passed to this method.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDirectionFlags) {

        if (settings.isSwipeActionButtonEnabled()) {

            int position = viewHolder.getAdapterPosition();
            // A different row being swiped queues the previously open row for a redraw, which
            // closes it. The queue drops duplicate positions.
            if (swipedPosition != position) {

                pendingRemovals.add(swipedPosition);
            }

            swipedPosition = position;
            // Snapshots the buttons drawn for this row so taps can be matched against them. The
            // per-position cache is then emptied, and flushPendingRemovals(false) keeps the newly
            // swiped row open.
            if (actionButtonsCache.get(position) != null) {

                currentActionButtons = actionButtonsCache.get(swipedPosition);

            } else {

                currentActionButtons.clear();
            }
            actionButtonsCache.clear();

            flushPendingRemovals(false);

        } else {

            // Without action buttons a swipe removes the row immediately, and the snackbar may
            // offer an undo.
            callbacks.removeItem(viewHolder.getAdapterPosition());

            if (settings.isDeleteMessageEnabled()) {

                showDeleteSnackbar();
            }
        }
    }

    /**
     * Refreshes all items waiting to be restored from their swiped state
     * @param includeSwiped whether the currently swiped item should be restored as well
     */
    private synchronized void flushPendingRemovals(boolean includeSwiped) {

        // Adding the open row also resets swipedPosition to -1, which makes the touch listener
        // stop intercepting.
        if (includeSwiped) {

            int position = swipedPosition;
            if (position != RecyclerView.NO_POSITION) {

                pendingRemovals.add(position);
                swipedPosition = RecyclerView.NO_POSITION;
            }
        }

        // Each queued row is redrawn once, then the queue is emptied.
        for (Integer pendingPosition : pendingRemovals) {

            adapter.notifyItemChanged(pendingPosition);
        }

        pendingRemovals.clear();
    }

    /**
     * Handles clicks on the swipe action buttons and restores the swiped item when the user
     * touches another item or scrolls the list
     */
    private void setUpGestureDetector() {

        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {

                // The first button that reports a hit runs its action, and the row is then closed.
                for (BeautifulActionButton button : currentActionButtons) {

                    if (button.onClick(event.getX(), event.getY())) {

                        callbacks.performAction(swipedPosition, button.getActionType());
                        flushPendingRemovals(true);
                        break;
                    }
                }

                return true;
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (swipedPosition < 0) {

                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_MOVE) {

                    RecyclerView.ViewHolder swipedViewHolder = recyclerView.findViewHolderForAdapterPosition(swipedPosition);
                    Rect rect = new Rect();
                    swipedViewHolder.itemView.getGlobalVisibleRect(rect);

                    int touchY = (int) event.getRawY();
                    // Only the vertical position is compared. A touch anywhere on the open row's
                    // band goes to the gesture detector, and a touch elsewhere closes the row.
                    if (rect.top < touchY && rect.bottom > touchY) {

                        gestureDetector.onTouchEvent(event);

                    } else {

                        flushPendingRemovals(true);
                    }
                }

                // Returning false lets the RecyclerView keep handling the event for scrolling and
                // swiping.
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {

                // Any scroll closes the open row.
                flushPendingRemovals(true);
                super.onScrolled(view, dx, dy);
            }
        });
    }

    /**
     * Attaches this RecyclerView to this RecyclerView.
     * This must be called after attaching this RecyclerView to an adapter.
     * Swipe is disabled by default.
     * @param recyclerView Which RecyclerView to attach this RecyclerView to?
     *                     Make sure that it has been attached to an adapter
     * @param layoutManager What layout manager the RecyclerView is using?
     * @param decorateLine Should the {@link RecyclerView} draw a line between items?
     */
    public void attachToRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, boolean decorateLine) {

        // The adapter from Builder.setAdapter must already be set, because it is used here without
        // a null check.
        this.recyclerView = recyclerView;

        adapter.setParent(this);
        this.recyclerView.setAdapter(adapter);

        if (settings.isSwipeEnabled()) {

            // ItemTouchHelper is attached only when swiping is enabled. The gesture handling is
            // added only with action buttons.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this);
            itemTouchHelper.attachToRecyclerView(this.recyclerView);

            // If this Recycler view acts like a basket
            if (settings.isSwipeActionButtonEnabled()) {

                setUpGestureDetector();
            }
        }

        this.recyclerView.setLayoutManager(layoutManager);

        if (decorateLine) {

            this.recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
        }
    }

    /**
     * This will not notify the last seen item
     * @return the last seen item or -1 if no last seen item
     */
    public int getLastClickPosition() {

        return lastClickPosition;
    }

    /**
     * The ActionMode provides with alternative user interaction modes, it must be destroyed manually
     * @param mode The ActionMode being prepared
     * @param menu The menu currently being constructed
     * @return whether it was prepared successfully or not. It always returns false because
     * we don't need it to be prepared again
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // Always returns false.
        return false;
    }

    /**
     * Called when the user selects a contextual menu item.
     * @param mode The ActionMode providing the context
     * @param item The item selected
     * @return whether the selected item is handled by the ActionMode or not
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // The snackbar is shown before the items are removed.
        if (item.getItemId() == MenuIds.DELETE) { // Delete the selected items

            if (settings.isDeleteMessageEnabled()) {

                showMultipleDeleteSnackbar();
            }
            // Delete from the highest position to the lowest one
            Collections.sort(selectedItems);
            Collections.reverse(selectedItems);
            // Descending order keeps the remaining positions valid while rows are removed. For
            // selected rows {2, 5}, removing 5 first leaves 2 still pointing at the same item.
            callbacks.removeItems(selectedItems);

            // Cleared before the mode is closed. onDestroyActionMode clears the list again.
            selectedItems.clear();

            mode.finish(); // Action picked, so close the CAB
            return true;
        }

        return false;
    }

    /**
     * Check if this item is selected
     * @param position The position to be checked for
     * @return whether the position is in the list of currently selected items
     */
    public boolean isSelected(int position) {

        return selectedItems.contains(position);
    }

    /*Saving and restoring resources according to different situations*/

    /**
     * Saves current selections and other settings into a bundle. This must be called each time
     * the activity is recreated
     * @param bundle new bundle for restoring saved instance
     */
    public void saveState(Bundle bundle) {

        // The cast requires selectedItems to be an ArrayList. The constructor and restoreState
        // both provide one.
        bundle.putSerializable("settings", settings);
        bundle.putIntegerArrayList("selected_items", (ArrayList<Integer>) selectedItems);
        bundle.putInt("last_click_position", lastClickPosition);
    }

    /**
     * Restores selections and settings saved by {@link #saveState(Bundle)} and restarts the
     * action mode if it was active
     * @param bundle the saved instance, may be null
     */
    public void restoreState(Bundle bundle) {

        if (bundle != null) {

            // Missing entries fall back to fresh settings, an empty selection and -1.
            settings = (BeautifulSettings) bundle.getSerializable("settings");
            if (settings == null) {

                settings = new BeautifulSettings();
            }

            selectedItems = bundle.getIntegerArrayList("selected_items");
            if (selectedItems == null) {

                selectedItems = new ArrayList<>();
            }

            lastClickPosition = bundle.getInt("last_click_position", RecyclerView.NO_POSITION);

            if (settings.isInActionMode()) {

                // Set before startActionMode so that creating the mode skips the haptic feedback.
                settings.setRestoringState(true);
                callbacks.startActionMode();
                callbacks.updateTitle(0, String.valueOf(selectedItems.size()));
            }

            if (settings.isSingleSelectionEnabled()) {

                int position = lastClickPosition;
                if (position != RecyclerView.NO_POSITION) {

                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Clears all selections when the ActionMode is destroyed
     * @param actionMode the actionmode to be cleaned from memory
     */
    @Override
    public void onDestroyActionMode(ActionMode actionMode) {

        // Runs whenever the action mode ends, including after a delete.
        callbacks.finishActionMode();
        settings.setInActionMode(false);
        selectedItems.clear();
    }

    /**
     * Shows a snackbar for undo/deletion of a single item.
     * The delete can be canceled if cancel on delete is enabled in the settings, and a second
     * snackbar will shown.
     * <p/>
     * This should be called after swiping the item out
     */
    public void showDeleteSnackbar() {

        Snackbar snackbar = Snackbar.make(recyclerView, settings.getFirstMessage(), Snackbar.LENGTH_LONG);

        if (settings.isCancelOnDeleteEnabled()) {

            snackbar.setAction(settings.getActionMessage(), new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Runs when the undo action is tapped, then shows the second message.
                    callbacks.restoreItems();

                    Snackbar.make(recyclerView, settings.getSecondMessage(), Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        snackbar.show();
    }

    /**
     * Shows a snackbar for undo/deletion of multiple items.
     * The delete will be canceled if the settings is set, and a second snackbar will shown.
     * <p/>
     * This should be called after clicking on the delete menu item
     */
    public void showMultipleDeleteSnackbar() {

        Snackbar snackbar = Snackbar.make(recyclerView, settings.getMultipleFirstMessage(), Snackbar.LENGTH_LONG);

        if (settings.isCancelOnDeleteEnabled()) {

            snackbar.setAction(settings.getMultipleActionMessage(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Runs when the snackbar's action is tapped.
                    callbacks.confirmDelete();

                    Snackbar.make(recyclerView, settings.getMultipleSecondMessage(), Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        snackbar.show();
    }

    public boolean isLastClickPosition(int position) {

        return lastClickPosition == position;
    }

    /**
     * Enable undo for any delete action
     * @param enabled true if you want to be able to recover deleted element
     */
    @SuppressWarnings("unused")
    public void setCancelOnDeleteEnabled(boolean enabled) {

        settings.setCancelOnDeleteEnabled(enabled);
    }

    /**
     * The actions that can be performed on an item
     */
    public enum ActionType {
        INFO, RESTORE, DELETE
    }

    /**
     * Provides restoring and selection callbacks to the fragment or activity in order to make changes
     * to the dataset accordingly
     */
    public interface SelectionCallbacks {

        /**
         * Ask the owner of this SelectionCallbacks whether a specific position is selectable or not
         * @param position The position to be asked for
         * @return true if this position is selectable, false otherwise
         */
        boolean isSelectable(int position);

        /**
         * Select the specified position
         * @param position The position to be selected
         */
        void selectPosition(int position);

        /**
         * Start the action mode
         */
        void startActionMode();

        /**
         * Perform the action on item specified by its position
         * @param position The position to be acted upon
         * @param actionType The action to be done
         */
        void performAction(int position, ActionType actionType);

        /**
         * Restore the item deleted by a swipe
         */
        void restoreItems();

        /**
         * Called when the user cancels the deletion of multiple items
         */
        void confirmDelete();

        /**
         * Update the title of the action mode with the number of selected items
         */
        void updateTitle(int position, String title);

        /**
         * Remove selected items
         * @param positions The positions of all items to be deleted
         */
        void removeItems(List<Integer> positions);

        /**
         * Delete only one element. This is called after the item has been swiped out
         * @param position The position of the item to be removed
         */
        void removeItem(int position);

        /**
         * Get rid of the ActionMode from the action bar
         */
        void finishActionMode();
    }

    /**
     * Disabled while the action mode is active
     */
    @Override
    public boolean isItemViewSwipeEnabled() {

        return !settings.isInActionMode();
    }

    /**
     * Registers the items to this {@link BeautifulRecyclerView} with linear layout
     * @param recyclerView The {@link RecyclerView} the data should be attached to
     * @param decorateLine True if you want it to draw a line between items
     */
    public void attachWithLinearLayout(RecyclerView recyclerView, boolean decorateLine) {

        attachToRecyclerView(recyclerView, new LinearLayoutManager(recyclerView.getContext()), decorateLine);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        // Always returns false, so items are never moved by dragging.
        return false;
    }

    public RecyclerView getRecyclerView() {

        return this.recyclerView;
    }

    /**
     * Creates a {@link Builder} for a {@link BeautifulRecyclerView} which can be swiped to the left
     * @return a new Builder
     */
    public static Builder builder() {

        // Builder is an inner class bound to this new instance, which allows only a leftward swipe
        // and no dragging. setAdapter returns that same instance.
        return new BeautifulRecyclerView(0, ItemTouchHelper.LEFT).new Builder();
    }

    /**
     * A Builder class to make creating complex configurations easier. Call setAdapter() last to
     * get the configured RecyclerView
     */
    public class Builder {

        /**
         * Set single selection mode.
         * No more than one item can be selected at a time.
         * This disables multiple selection mode
         * @param enable whether the single selection is enabled or not
         * @return this
         */
        @SuppressWarnings({"UnusedReturnValue", "SameParameterValue"})
        public Builder setSingleSelection(boolean enable) {

            settings.setSingleSelectionEnabled(enable);
            // Single selection turns general selection off, so toggleSelection returns false
            // while it is on.
            settings.setSelectionEnabled(!enable);

            return this;
        }

        public Builder setSwipeActionButtons(List<BeautifulActionButton> beautifulActionButtons) {

            settings.setSwipeActionButtons(beautifulActionButtons);

            currentActionButtons = new ArrayList<>();
            actionButtonsCache = new SparseArray<>();
            // This add ignores a position that is already queued, so each row is redrawn once per
            // flush.
            pendingRemovals = new LinkedList<Integer>() {

                @Override
                public boolean add(Integer item) {

                    if (contains(item)) {

                        return false;
                    }
                    return super.add(item);
                }
            };

            return this;
        }

        public BeautifulRecyclerView setAdapter(SelectionCallbacks selectionCallbacks, BeautifulAdapter adapter) {

            // Both values are dereferenced throughout without null checks, so this must be called
            // before the view is used.
            callbacks = selectionCallbacks;
            BeautifulRecyclerView.this.adapter = adapter;

            return BeautifulRecyclerView.this;
        }

        /**
         * @param enable Whether swiping is enabled or not
         * @return this
         */
        @SuppressWarnings({"SameParameterValue", "UnusedReturnValue"})
        public Builder setSwipeEnabled(boolean enable) {

            settings.setSwipeEnabled(enable);

            return this;
        }

        /**
         * Sets whether a snackbar is shown after deleting items
         * @param enable Whether to enable it or not
         * @return this
         */
        @SuppressWarnings({"SameParameterValue", "unused"})
        public Builder setDeleteMessage(boolean enable) {

            settings.setDeleteMessageEnabled(enable);

            return this;
        }
        
    }
}
