/*
 * Check box with three states, checked, unchecked and indeterminate, kept in an int field apart
 * from the base class's checked flag. The view installs itself as the base change listener and
 * keeps any outside listener aside. Each base toggle cycles the state: indeterminate and checked
 * go to unchecked, and unchecked goes to checked. applyState swaps the drawable and notifies the
 * outside listener, reporting checked for any state but unchecked. The state survives save and
 * restore without firing the listener.
 */
package com.cyrovik.antivirus.lib.ui.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import unnamed.IconResources;

public class MultiCheckBox extends AppCompatCheckBox implements CompoundButton.OnCheckedChangeListener {

    public static final int STATE_CHECKED = 1;

    public static final int STATE_INDETERMINATE = -1;

    public static final int STATE_UNCHECKED = 0;


    /**
     * The outside listener. It is called only from applyState, never directly by the base class.
     */
    public OnCheckedChangeListener checkedChangeListener;

    /**
     * Starts at 0, which is STATE_UNCHECKED, since int fields default to zero.
     */
    public int state;


    public MultiCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }


    public int getState() {
        return state;
    }

    /**
     * A programmatic set notifies the outside listener on a real change, just as a click does.
     */
    public void setState(int state) {
        applyState(state, false);
    }


    /**
     * The base isChecked argument is ignored; the next state depends only on the state field.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // invert logic on user click
        switch (state) {
            case STATE_INDETERMINATE:
            case STATE_CHECKED: {
                setState(STATE_UNCHECKED);
                break;
            }
            case STATE_UNCHECKED: {
                setState(STATE_CHECKED);
            }
        }

    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        applyState(savedState.state, true);
        // Asks for a new layout after the drawable has possibly been swapped.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        MultiCheckBox.SavedState savedState = new MultiCheckBox.SavedState(superState);
        savedState.state = state;

        return savedState;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled box is drawn at half opacity.
        setAlpha(enabled ? 1F :0.5F);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Guards against this view overwriting the stored outside listener when it passes itself.
        // The base always receives this view, so outside listeners are reached only through
        // applyState.
        if (listener != this) {
            this.checkedChangeListener = listener;
        }

        super.setOnCheckedChangeListener(this);
    }


    public void initialize() {
        // Runs while state is still 0, so the unchecked icon is set from the start.
        updateButtonDrawable();

        // Installs this view as the base listener and leaves checkedChangeListener null.
        setOnCheckedChangeListener(this);
    }

    public void updateButtonDrawable() {
        // A state value outside the three constants matches no case and leaves the drawable
        // unchanged.
        switch (state) {
            case STATE_INDETERMINATE: {
                setButtonDrawable(IconResources.ICON_INDETERMINATE);
                break;
            }
            case STATE_CHECKED: {
                setButtonDrawable(IconResources.ICON_CHECKED);
                break;
            }
            case STATE_UNCHECKED: {
                setButtonDrawable(IconResources.ICON_UNCHECKED);
            }
        }

    }

    public void applyState(int state, boolean restoring) {
        // Acts only on a real change, so setting the same state never notifies the listener. A
        // restore (restoring) sets the state and drawable without notifying.
        if (this.state != state) {
            this.state = state;

            if (!restoring && checkedChangeListener != null) {
                // For example, INDETERMINATE reports isChecked as true, the same as CHECKED.
                boolean isChecked = (state != STATE_UNCHECKED);
                checkedChangeListener.onCheckedChanged(this, isChecked);
            }

            updateButtonDrawable();
        }
    }


    /**
     * Parcelable state that adds only the three-way state. The Parcel constructor reads it in the
     * same order writeToParcel writes it.
     */
    public static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };


        public int state;


        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            state = in.readInt();
        }


        @Override
        public String toString() {
            // The identity hash in hex tells instances apart in logs.
            return "MultiCheckBox.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " state=" + state + "}";
        }


        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(state);
        }

    }

}
