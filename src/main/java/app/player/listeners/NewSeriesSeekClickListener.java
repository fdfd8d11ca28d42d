/*
 * Resumes the new-series player at a position fixed when the listener is built: it starts
 * playback, puts the pause icon on the play/pause button, shows the controls and schedules their
 * hiding, seeks, and restarts progress updates after 500 ms. The resume dialog is closed last.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.Players.VlcNewSeriesPlayer;
import com.torrezo.client.R;

public final class NewSeriesSeekClickListener implements View.OnClickListener {
    public final VlcNewSeriesPlayer player;
    public final int position;
    public final Dialog dialog;

    public NewSeriesSeekClickListener(VlcNewSeriesPlayer player, int position, Dialog dialog) {
        this.player = player;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Playback starts before the seek; seekTo then moves the running player to the stored
            // position.
            player.playerControl.start();
            player.controlsLayout.setVisibility(View.GONE);
            player.playPauseIcon.setBackgroundResource(R.drawable.pause_back);
            player.showControls();
            player.scheduleHideControls();
            player.playerControl.seekTo(position);
            // Progress updates start half a second after the seek, through the same handler the
            // player uses for hiding.
            player.hideHandler.postDelayed(player.progressRunnable, 500);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // If any step throws, the dialog stays open.
            e.printStackTrace();
        }
    }
}
