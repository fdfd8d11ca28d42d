/*
 * Click handler that leaves the classic live TV preview for the VLC live channel player. It closes
 * the dialog, passes the selected channel and category as extras, and releases the embedded player
 * before starting the new screen.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class LiveChannelPlayClickListener implements View.OnClickListener {
    public final ClassicLiveTvActivity activity;
    public final Dialog dialog;

    public LiveChannelPlayClickListener(ClassicLiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Intent intent = new Intent(activity, VlcLiveChannelsPlayer.class);
            intent.putExtra("selectedChannel", activity.channels.get(activity.selectedChannelIndex));
            intent.putExtra("selectedCategory", activity.selectedCategory);
            // The preview player is stopped and released before the player screen starts, so the
            // two do not play at the same time.
            activity.player.stop();
            activity.player.release();
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
