/*
 * On click, closes the dialog and switches playback of the highlighted live channel to
 * VlcLiveChannelsPlayer. The channel comes from visibleChannels at selectedChannelIndex, and the
 * current category is passed along with it. Any exception is printed and the current screen stays
 * as it is.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class LiveChannelPlayClickListener2 implements View.OnClickListener {
    public final LiveTvActivity activity;
    public final Dialog dialog;

    public LiveChannelPlayClickListener2(LiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (dialog.isShowing())
                dialog.dismiss();

            Intent intent = new Intent(activity, VlcLiveChannelsPlayer.class);
            // An out-of-range selectedChannelIndex throws here, before the player is touched, so
            // playback keeps running.
            intent.putExtra("selectedChannel", activity.visibleChannels.get(activity.selectedChannelIndex));
            intent.putExtra("selectedCategory", activity.currentCategory);
            // stop() then release() run on the activity's own player before the new activity starts.
            activity.player.stop();
            activity.player.release();
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
