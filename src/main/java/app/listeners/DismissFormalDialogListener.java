package app.listeners;

import android.app.Dialog;
import android.view.View;
import app.download.DownloadManager;

import com.torrezo.client.series_season_formal_activity;

public final class DismissFormalDialogListener implements View.OnClickListener {
    public final series_season_formal_activity activity;
    public final Dialog dialog;

    public DismissFormalDialogListener(series_season_formal_activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // pendingIndex is passed to DownloadManager.cancel on every click, even when the dialog is null or
        // already closed.
        DownloadManager.cancel(activity.pendingIndex);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
