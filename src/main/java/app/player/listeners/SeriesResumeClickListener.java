/*
 * Runs when the resume option of a VLC series player dialog is clicked. Playback starts, the
 * controls are shown and scheduled to hide, the player seeks to the saved position, and progress
 * updates begin half a second later.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.Players.VlcNewSeriesPlayer;
import com.torrezo.client.R;

/**
 * Resumes playback from the given position and closes the dialog.
 */
public final class SeriesResumeClickListener implements View.OnClickListener {
    private final VlcNewSeriesPlayer player;
    private final int seekPosition;
    private final Dialog dialog;

    public SeriesResumeClickListener(VlcNewSeriesPlayer player, int seek, Dialog dialog) {
        this.player = player;
        this.seekPosition = seek;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            player.playerControl.start();
            player.controlsLayout.setVisibility(View.GONE);
            player.playPauseIcon.setBackgroundResource(R.drawable.pause_back);
            player.showControls();
            player.scheduleHideControls();
            player.playerControl.seekTo(seekPosition);
            // progressRunnable runs on hideHandler 500 ms later, after the seek has been issued.
            player.hideHandler.postDelayed(player.progressRunnable, 500);
            // The dialog closes last and only if it is still showing, so an exception in an
            // earlier step leaves it open.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
