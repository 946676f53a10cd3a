/*
 * Wraps the platform ProgressDialog in an indeterminate spinner that back and outside touches
 * cannot dismiss. It can also hold one task that runs only when the dialog first starts, so work
 * that updates the dialog begins once it is on screen.
 */
package com.cyrovik.antivirus.lib.activities.update;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with an icon, a title and a progress text; it is not cancelled by
 * a touch outside or by the back key (its cancel button is set by the screen).
 */
public class UpdateProgressDialog extends ProgressDialog {

    private Runnable firstStart;

    public UpdateProgressDialog(Context context, int icon, String title, String message) {
        super(context);
        setIcon(icon);
        setTitle(title);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(false);
    }

    public void setProgressText(String text) {
        setMessage(text);
    }

    /**
     * Has the task run when the dialog is first shown.
     */
    protected void startOnFirstShow(Runnable task) {
        firstStart = task;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The task is cleared before it runs, so a later onStart, such as after a return from the
        // background, does not run it again.
        if (firstStart != null) {
            final Runnable task = firstStart;
            firstStart = null;
            task.run();
        }
    }
}
