/*
 * On click, cancels the DownloadManager job keyed by the season page's pageIndex, then closes the
 * given dialog if it is non-null and still showing.
 */
package app.listeners;

import app.download.DownloadManager;


public final class DialogCloseClickListener2 implements android.view.View.OnClickListener {
    public final android.app.Dialog dialog;
    public final com.torrezo.client.series_season_page_formal_stalker stalker;

    public DialogCloseClickListener2(com.torrezo.client.series_season_page_formal_stalker stalkerVar, android.app.Dialog dialog) {
        this.stalker = stalkerVar;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The cancel call comes first and does not depend on the dialog, so it runs even when the
        // dialog is null or already dismissed.
        DownloadManager.cancel(stalker.pageIndex);
        android.app.Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
