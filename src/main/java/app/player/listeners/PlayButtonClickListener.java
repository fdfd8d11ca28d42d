/*
 * Handles a play button in a VLC series player dialog. It drops the saved recent entry for the
 * current key and starts playback. It then shows the pause icon, shows the controls and schedules
 * their hiding, queues the progress updater after 500 ms and closes the dialog.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.Players.VlcNewSeriesPlayer;
import com.torrezo.client.R;

public final class PlayButtonClickListener implements View.OnClickListener {

    public final VlcNewSeriesPlayer player;
    public final Dialog dialog;

    public PlayButtonClickListener(VlcNewSeriesPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // A failure here or in any later step is caught below and skips the rest, including
            // the dialog dismiss.
            player.resumeDb.removeRecent(player.resumeKey);
            player.playerControl.start();
            player.controlsLayout.setVisibility(View.GONE);
            player.playPauseIcon.setBackgroundResource(R.drawable.pauseplay);
            player.showControls();
            player.scheduleHideControls();
            player.hideHandler.postDelayed(player.progressRunnable, 500);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
