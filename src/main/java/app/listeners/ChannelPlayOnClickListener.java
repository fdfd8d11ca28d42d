/*
 * Click handler that leaves a live-TV dialog for the VLC channel player, passing the chosen
 * channel and category and releasing the activity's own player first.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class ChannelPlayOnClickListener implements View.OnClickListener {
    public final ModernLiveTvActivity activity;
    public final Dialog dialog;

    public ChannelPlayOnClickListener(ModernLiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // Dismissal comes first, so the dialog is closed even if a later step throws.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Intent intent = new Intent(activity, VlcLiveChannelsPlayer.class);
            // The channel is visibleChannels[selectedChannelIndex]; an index out of range throws,
            // is caught below, and no player starts.
            intent.putExtra("selectedChannel", activity.visibleChannels.get(activity.selectedChannelIndex));
            intent.putExtra("selectedCategory", activity.categoryCall);
            // player.stop and player.release are called before the player activity starts.
            activity.player.stop();
            activity.player.release();
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
