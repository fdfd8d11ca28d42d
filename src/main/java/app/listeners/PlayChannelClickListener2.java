/*
 * Click handler on NormalLiveTvStalker that closes the dialog, stops and releases the page's
 * player, and starts VlcLiveChannelsPlayer with the channel at programIndex and the current
 * category as extras.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class PlayChannelClickListener2 implements View.OnClickListener {
    public final NormalLiveTvStalker stalker;
    public final Dialog dialog;

    public PlayChannelClickListener2(NormalLiveTvStalker page, Dialog dialog) {
        this.stalker = page;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (this.dialog.isShowing())
                this.dialog.dismiss();

            Intent intent = new Intent(this.stalker, VlcLiveChannelsPlayer.class);
            // If programIndex is out of range, get throws before the player is touched. The catch
            // then prints it, the player keeps running and no activity starts.
            intent.putExtra("selectedChannel", this.stalker.channels.get(this.stalker.programIndex));
            intent.putExtra("selectedCategory", this.stalker.currentCategory);
            // The page's player is stopped and released before the new player activity is
            // launched.
            this.stalker.player.stop();
            this.stalker.player.release();

            this.stalker.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
