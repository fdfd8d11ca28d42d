/*
 * The cancel runs before the dialog check, so it happens even when the dialog is null or already
 * closed; the dialog is dismissed only if it exists and is still showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.series_season_page_stalker;
import app.download.DownloadManager;

/**
 * Closes the season dialog after passing the page's pendingIndex to DownloadManager.cancel.
 */
public final class SeasonPageDismissClickListener implements View.OnClickListener {
    public final series_season_page_stalker page;
    public final Dialog dialog;
    public SeasonPageDismissClickListener(series_season_page_stalker series_season_page_stalker, Dialog dialog) {
        this.page = series_season_page_stalker;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        DownloadManager.cancel(this.page.pendingIndex);
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
