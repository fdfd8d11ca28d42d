/*
 * Closes the given dialog if it is open, then restarts playback of the activity's current channel
 * with catchup turned off.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ModernLiveTvActivity;

public final class DialogDismissClickListener17 implements View.OnClickListener {
    public final ModernLiveTvActivity activity;
    public final Dialog dialog;

    public DialogDismissClickListener17(ModernLiveTvActivity modernLiveTvActivity, Dialog dialog) {
        this.activity = modernLiveTvActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // The flag is cleared before playStream runs, so any code that reads catchupPlaying
            // during that call sees the non-catchup state.
            this.activity.catchupPlaying = false;
            this.activity.playStream(this.activity.getStreamUrl(this.activity.currentChannel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
