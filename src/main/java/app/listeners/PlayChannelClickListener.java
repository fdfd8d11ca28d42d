/*
 * Launches the live channel player for the channel at selectedChannelIndex in visibleChannels,
 * passing that channel and the current category as extras.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class PlayChannelClickListener implements View.OnClickListener {

    public final FormalLiveTvActivity activity;
    public final Dialog dialog;

    public PlayChannelClickListener(FormalLiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The dialog is dismissed first so it is not left attached to the activity being
            // covered.
            if (dialog.isShowing()) dialog.dismiss();

            Intent intent = new Intent(activity, VlcLiveChannelsPlayer.class);
            intent.putExtra("selectedChannel", activity.visibleChannels.get(activity.selectedChannelIndex));
            intent.putExtra("selectedCategory", activity.currentCategory);

            // The in-screen player is stopped and released before the new activity starts. Any
            // exception, such as an out-of-range index, is printed and nothing is launched.
            activity.player.stop();
            activity.player.release();

            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
