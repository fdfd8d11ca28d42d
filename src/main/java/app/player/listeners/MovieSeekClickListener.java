/*
 * Click handler that resumes a VLC movie at seekPosition and closes the dialog that offered it.
 * The steps are the same as in MoviePlayClickListener: start playback, hide the controls layout,
 * set pause_back as the play/pause image, show the controls and schedule their hiding. It then
 * seeks and posts the progress updater after 500 ms. A failure at any step is printed and leaves
 * the dialog open.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.Players.VlcNewMoviesPlayer;
import com.torrezo.client.R;

public final class MovieSeekClickListener implements View.OnClickListener {
    public final VlcNewMoviesPlayer player;
    public final int seekPosition;
    public final Dialog dialog;

    public MovieSeekClickListener(VlcNewMoviesPlayer player, int seekPosition, Dialog dialog) {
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
