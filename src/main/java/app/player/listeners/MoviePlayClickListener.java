/*
 * Click handler that resumes a VLC movie at seekPosition and closes the dialog that offered it. It
 * starts playback, hides the controls layout, switches the play/pause image to pause_back, shows
 * the controls and schedules their hiding. It then seeks and posts the progress updater to run
 * after 500 ms. An exception at any step is printed, and the dialog then stays open.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.Players.VlcNewMoviesPlayer;
import com.torrezo.client.R;

public final class MoviePlayClickListener implements View.OnClickListener {
    public final VlcNewMoviesPlayer player;
    public final int seekPosition;
    public final Dialog dialog;

    public MoviePlayClickListener(VlcNewMoviesPlayer player, int seekPosition, Dialog dialog) {
        this.player = player;
        this.seekPosition = seekPosition;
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
            player.handler.postDelayed(player.progressUpdater, 500);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
