/*
 * Drawing commands for the update page. They cover download outcome and progress callbacks, status
 * texts, icon, button texts, visibility switches and animations, plus the context used for
 * resources.
 */
package unnamed;

import android.content.Context;

/**
 * The update page as its presenter draws it.
 */
public interface UpdateView {

    void onDownloadCompleted();

    void onDownloadFailed();

    void onDownloadProgress(int progress);

    void showDetails();

    void showLicenseRequired();

    void playAnimation(String asset, boolean immediately, boolean loop);

    void setProgressText(String text);

    void setIcon(int drawable);

    void setStatusTitle(String title);

    void setStatusDescription(String description);

    void setButtonText(String text);

    void setSecondaryButtonText(String text);

    void setDetailsVisible(boolean visible);

    void setProgressVisible(boolean visible);

    void finishProgress();

    Context getContext();
}
