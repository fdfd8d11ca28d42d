/*
 * Click handler that leaves the live TV channel list for the full player. It dismisses the dialog,
 * passes the channel at the stalker's selected index and the current genre to the player activity,
 * and stops and releases the embedded preview player before starting it.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class ChannelPlayClickListener implements View.OnClickListener {
    private final ClassicLiveTvStalker stalker;
    private final Dialog dialog;

    public ChannelPlayClickListener(ClassicLiveTvStalker stalker, Dialog dialog) {
        this.stalker = stalker;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        try {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            Intent playerActivity = new Intent(stalker, VlcLiveChannelsPlayer.class);
            // selectedIndex must be a valid index into channels; an out-of-range value throws, the
            // catch below logs it, and the player never starts.
            playerActivity.putExtra("selectedChannel", stalker.channels.get(stalker.selectedIndex));

            playerActivity.putExtra("selectedCategory", stalker.currentGenre);

            // The preview player is stopped and then released before the new activity opens, so it
            // is no longer playing under the full player.
            stalker.player.stop();

            stalker.player.release();

            stalker.startActivity(playerActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
