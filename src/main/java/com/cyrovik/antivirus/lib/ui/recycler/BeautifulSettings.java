/*
 * Holds the options and runtime flags for a list screen: message resource ids, swipe, selection,
 * theme and delete switches, action-mode and restoring-state flags, and the buttons shown on
 * swipe. All members are plain getters and setters except setSwipeActionButtons, which also
 * derives the swipe-button flag from the list it is given. Because the class is Serializable, the
 * whole object is saved and restored together, including the button list and both runtime flags.
 */
package com.cyrovik.antivirus.lib.ui.recycler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadResources;

public class BeautifulSettings implements Serializable
{
    /**
     * The fixed id keeps saved instances readable while it stays the same; changing it makes
     * deserializing older saved forms fail with InvalidClassException.
     */
    private static final long   serialVersionUID       = 5074084490549199037L;

    /**
     * The three "multiple" ids default to DownloadResources values and are stored separately from
     * the single-item ids below.
     */
    private int                 mMultipleFirstMessage  = DownloadResources.MULTIPLE_FIRST_MESSAGE;
    private int                 mMultipleSecondMessage = DownloadResources.MULTIPLE_SECOND_MESSAGE;
    private int                 mMultipleActionMessage = DownloadResources.MULTIPLE_ACTION_MESSAGE;
    /**
     * Field initializers run in declaration order, so each single-item id starts as a copy of the
     * multiple id already assigned above; setting one afterwards never changes the other.
     */
    private int                 mFirstMessage          = mMultipleFirstMessage;
    private int                 mSecondMessage         = mMultipleSecondMessage;
    private int                 mActionMessage         = mMultipleActionMessage;

    /**
     * Defaults: swipe, selection, delete message and cancel-on-delete are on; single selection and
     * the white theme are off.
     */
    private boolean             mSwipeEnabled          = true;
    private boolean             mSwipeActionButtonEnabled = false;
    private boolean             mSelectionEnabled      = true;
    private boolean             mSingleSelectionEnabled = false;
    private boolean             mWhiteThemeEnabled     = false;
    private boolean             mDeleteMessageEnabled  = true;
    private boolean             mCancelOnDeleteEnabled = true;
    /**
     * These two flags record current screen state rather than user options, but they are
     * serialized with everything else.
     */
    private boolean             mIsInActionMode        = false;
    private boolean             mIsRestoringState      = false;

    /**
     * Starts empty, which matches the false default of mSwipeActionButtonEnabled.
     */
    private List<BeautifulActionButton> mSwipeActionButtons   = new ArrayList<>( );

    /**
     * Requires a non-null list. The list reference is stored as given, and the flag is computed
     * once from its emptiness at call time. Adding to or removing from the list later through
     * getSwipeActionButtons leaves the flag unchanged.
     */
    public void setSwipeActionButtons(List<BeautifulActionButton> buttons)
    {
        mSwipeActionButtons = buttons;
        mSwipeActionButtonEnabled = !mSwipeActionButtons.isEmpty();
    }

    public int getActionMessage( )
    {
        return mActionMessage;
    }

    public int getFirstMessage( )
    {
        return mFirstMessage;
    }

    public int getMultipleActionMessage( )
    {
        return mMultipleActionMessage;
    }

    public int getMultipleFirstMessage( )
    {
        return mMultipleFirstMessage;
    }

    public int getMultipleSecondMessage( )
    {
        return mMultipleSecondMessage;
    }

    public int getSecondMessage( )
    {
        return mSecondMessage;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this object.
     */
    public List<BeautifulActionButton> getSwipeActionButtons( )
    {
        return mSwipeActionButtons;
    }

    public boolean isCancelOnDeleteEnabled( )
    {
        return mCancelOnDeleteEnabled;
    }

    public boolean isDeleteMessageEnabled( )
    {
        return mDeleteMessageEnabled;
    }

    public boolean isInActionMode( )
    {
        return mIsInActionMode;
    }

    public boolean isRestoringState( )
    {
        return mIsRestoringState;
    }

    public boolean isSelectionEnabled( )
    {
        return mSelectionEnabled;
    }

    public boolean isSingleSelectionEnabled( )
    {
        return mSingleSelectionEnabled;
    }

    public boolean isSwipeActionButtonEnabled( )
    {
        return mSwipeActionButtonEnabled;
    }

    public boolean isSwipeEnabled( )
    {
        return mSwipeEnabled;
    }

    public boolean isWhiteThemeEnabled( )
    {
        return mWhiteThemeEnabled;
    }

    /**
     * Sets only the single-item action text; the multiple-item text has its own setter.
     */
    public void setActionMessage(int messageRes)
    {
        mActionMessage = messageRes;
    }

    public void setCancelOnDeleteEnabled(boolean flag)
    {
        mCancelOnDeleteEnabled = flag;
    }

    public void setDeleteMessageEnabled(boolean flag)
    {
        mDeleteMessageEnabled = flag;
    }

    public void setFirstMessage(int messageRes)
    {
        mFirstMessage = messageRes;
    }

    public void setInActionMode(boolean flag)
    {
        mIsInActionMode = flag;
    }

    public void setMultipleActionMessage(int messageRes)
    {
        mMultipleActionMessage = messageRes;
    }

    public void setMultipleFirstMessage(int messageRes)
    {
        mMultipleFirstMessage = messageRes;
    }

    public void setMultipleSecondMessage(int messageRes)
    {
        mMultipleSecondMessage = messageRes;
    }

    public void setRestoringState(boolean flag)
    {
        mIsRestoringState = flag;
    }

    public void setSecondMessage(int messageRes)
    {
        mSecondMessage = messageRes;
    }

    public void setSelectionEnabled(boolean selectionEnabled)
    {
        mSelectionEnabled = selectionEnabled;
    }

    public void setSingleSelectionEnabled(boolean singleSelectionEnabled)
    {
        mSingleSelectionEnabled = singleSelectionEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled)
    {
        mSwipeEnabled = swipeEnabled;
    }

    public void setWhiteThemeEnabled(boolean flag)
    {
        mWhiteThemeEnabled = flag;
    }
}
