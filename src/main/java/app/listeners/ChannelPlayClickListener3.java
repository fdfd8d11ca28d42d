/*
 * Starts VlcLiveChannelsPlayer for the channel at stalkerActivity.currentPage after closing the
 * given dialog. The channel and currentGenre reach the new activity as the extras
 * "selectedChannel" and "selectedCategory".
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class ChannelPlayClickListener3 implements View.OnClickListener {
    public final ModernLiveTvStalkerActivity stalkerActivity;
    public final Dialog dialog;

    public ChannelPlayClickListener3(ModernLiveTvStalkerActivity liveTvActivity, Dialog dialog) {
        this.stalkerActivity = liveTvActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            Intent intent = new Intent(stalkerActivity, VlcLiveChannelsPlayer.class);
            intent.putExtra("selectedChannel", this.stalkerActivity.channels.get(this.stalkerActivity.currentPage));
            intent.putExtra("selectedCategory", this.stalkerActivity.currentGenre);
            // The activity's own player is stopped and released before the new activity starts. If
            // channels.get throws first, the dialog is already closed but the old player keeps
            // running.
            this.stalkerActivity.player.stop();
            this.stalkerActivity.player.release();
            this.stalkerActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
