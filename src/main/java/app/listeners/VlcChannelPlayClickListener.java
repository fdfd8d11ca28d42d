/*
 * Hands the current live channel over to the VLC player on click. It closes the dialog if it is
 * showing, then builds an intent for VlcLiveChannelsPlayer with the channel at currentIndex and
 * the selected category. It stops and releases the activity's player, then starts the new screen.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class VlcChannelPlayClickListener implements View.OnClickListener {
    public final NormalLiveTvActivity activity;
    public final Dialog dialog;

    public VlcChannelPlayClickListener(NormalLiveTvActivity activity, Dialog dialog) {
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
            // If currentIndex is outside the channel list, this throws after the dialog is already
            // closed. The exception is printed, and the player keeps running with no new screen
            // started.
            intent.putExtra("selectedChannel", activity.channels.get(activity.currentIndex));
            intent.putExtra("selectedCategory", activity.selectedCategory);
            // The old player is stopped and released before the VLC screen starts.
            activity.player.stop();
            activity.player.release();
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
