/*
 * Starts a new-series episode without a seek from the resume dialog: it removes the recent-resume
 * entry, starts playback, hides controlsLayout, sets the play/pause icon, shows and schedules
 * hiding of the controls, restarts progress updates after 500 ms, and closes the dialog.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.Players.VlcNewSeriesPlayer;
import com.torrezo.client.R;

public final class VlcNewSeriesResumeClickListener implements View.OnClickListener {
    public final VlcNewSeriesPlayer player;
    public final Dialog dialog;

    public VlcNewSeriesResumeClickListener(VlcNewSeriesPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The resume entry is removed first, so it is gone even if a later step throws.
            VlcNewSeriesPlayer.stalkerResumeStore.removeRecent(player.resumeKey);
            player.playerControl.start();
            player.controlsLayout.setVisibility(View.GONE);
            player.playPauseIcon.setBackgroundResource(R.drawable.pauseplay);
            player.showControls();
            player.scheduleHideControls();
            // Progress updates resume half a second later through the player's hide handler.
            player.hideHandler.postDelayed(player.progressRunnable, 500);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
