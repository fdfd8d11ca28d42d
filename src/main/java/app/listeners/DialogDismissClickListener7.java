/*
 * Closes the dialog, leaves fullscreen mode on ClassicLiveTvStalker and replays its current
 * channel.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ClassicLiveTvStalker;

public final class DialogDismissClickListener7 implements View.OnClickListener {
    public final ClassicLiveTvStalker stalker;
    public final Dialog dialog;

    public DialogDismissClickListener7(ClassicLiveTvStalker stalker, Dialog dialog) {
        this.stalker = stalker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // fullscreenMode is cleared before playChannel runs, so playback restarts with the
            // non-fullscreen setting. Failures are printed and swallowed.
            stalker.fullscreenMode = false;
            stalker.playChannel(stalker.currentChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
