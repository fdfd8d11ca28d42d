package app.player.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.Players.LocalMediaPlayer;

/**
 * Closes the dialog, then finishes the player.
 */
public final class PlayerCloseClickListener implements View.OnClickListener {
    private final LocalMediaPlayer player;
    private final Dialog dialog;

    public PlayerCloseClickListener(LocalMediaPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The isShowing check means dismiss is only called on a visible dialog.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            player.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
