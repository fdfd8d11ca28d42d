/*
 * Switches live playback to the VLC player. It closes the menu dialog and sends the selected
 * channel and current genre to VlcLiveChannelsPlayer. It stops and releases the activity's own
 * player before starting the new screen. An exception anywhere skips the remaining steps and is
 * only printed.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class VlcClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public final LiveTvStalkerActivity activity;

    public VlcClickListener(LiveTvStalkerActivity liveTvStalkerActivity, Dialog menuDialog) {
        activity = liveTvStalkerActivity;
        dialog = menuDialog;
    }

    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Intent intent = new Intent(activity, VlcLiveChannelsPlayer.class);
            intent.putExtra("selectedChannel", activity.channels.get(activity.selectedIndex));
            intent.putExtra("selectedCategory", activity.currentGenre);
            activity.player.stop();
            activity.player.release();
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
