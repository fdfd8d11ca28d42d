/*
 * Closes the dialog and shuts down the stalker activity's own player. It then starts
 * VlcLiveChannelsPlayer for the channel at pendingIndex, passing that channel and the current
 * category as extras.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class ChannelPlayClickListener2 implements View.OnClickListener {
    public final FormalLiveTvStalkerActivity activity;
    public final Dialog dialog;

    public ChannelPlayClickListener2(FormalLiveTvStalkerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Intent intent = new Intent(activity, VlcLiveChannelsPlayer.class);
            // pendingIndex must be a valid position in channels. Otherwise the get throws, the
            // exception is printed and nothing launches.
            intent.putExtra("selectedChannel", activity.channels.get(activity.pendingIndex));
            intent.putExtra("selectedCategory", activity.currentCategory);
            // Stop comes before release, and both run before startActivity, so the player is
            // already released if the launch then fails.
            activity.player.stop();
            activity.player.release();
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
