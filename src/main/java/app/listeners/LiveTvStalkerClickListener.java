/*
 * On click, closes the dialog if it is showing and then asks the NormalLiveTvStalker to set up its
 * record dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalLiveTvStalker;

public final class LiveTvStalkerClickListener implements View.OnClickListener {
    public final NormalLiveTvStalker stalker;
    public final Dialog dialog;

    public LiveTvStalkerClickListener(NormalLiveTvStalker stalker, Dialog dialog) {
        this.stalker = stalker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        stalker.setupRecordDialog();
    }
}
