/*
 * On click, closes the dialog if it is open, clears the activity's isBusy flag and starts playback
 * of the activity's selected channel again.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ModernLiveTvStalkerActivity;

public final class DialogDismissClickListener4 implements View.OnClickListener {
    public final Dialog dialog;
    public final ModernLiveTvStalkerActivity activity;

    public DialogDismissClickListener4(ModernLiveTvStalkerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // isBusy is reset even when the dialog was already closed, and always before
            // playChannel runs.
            activity.isBusy = false;
            activity.playChannel(activity.selectedChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
