/*
 * Click handler that starts a VLC movie without seeking and drops its saved entry. It removes
 * mediaKey from resumeStore, starts playback, hides the controls layout, and sets the pauseplay
 * image. It then shows the controls, schedules their hiding, and posts the progress updater after
 * 500 ms. The dialog is closed last, only if it is still showing.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.Players.VlcNewMoviesPlayer;
import com.torrezo.client.R;

public final class VlcNewMoviesPlayClickListener implements View.OnClickListener {
    public final VlcNewMoviesPlayer player;
    public final Dialog dialog;

    public VlcNewMoviesPlayClickListener(VlcNewMoviesPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            player.resumeStore.removeRecent(player.mediaKey);
            player.playerControl.start();
            player.controlsLayout.setVisibility(View.GONE);
            player.playPauseIcon.setBackgroundResource(R.drawable.pauseplay);
            player.showControls();
            player.scheduleHideControls();
            player.handler.postDelayed(player.progressUpdater, 500);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
