/*
 * Closes a VlcLocalMediaPlayer from a dialog button: the dialog is dismissed if still showing,
 * then the activity is finished.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.Players.VlcLocalMediaPlayer;

public final class VlcLocalCloseClickListener implements View.OnClickListener {
    public final VlcLocalMediaPlayer player;
    public final Dialog dialog;

    public VlcLocalCloseClickListener(VlcLocalMediaPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Checks isShowing so an already closed dialog is not dismissed again; exceptions are
            // printed and swallowed.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.player.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
