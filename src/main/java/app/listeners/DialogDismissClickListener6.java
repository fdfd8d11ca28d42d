/*
 * Click handler that closes the given dialog if it is open, then switches the activity to its
 * lastChannel, and only prints any exception.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.LiveTvStalkerActivity;

public final class DialogDismissClickListener6 implements View.OnClickListener {
    public final LiveTvStalkerActivity activity;
    public final Dialog dialog;

    public DialogDismissClickListener6(LiveTvStalkerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // Runs even when the dialog was already closed.
            this.activity.setChannel(this.activity.lastChannel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
