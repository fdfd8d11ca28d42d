package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

/** OK button of the live player's network dialog: closes the dialog. */
public final class SeriesResponseCallback implements View.OnClickListener {
    public final VlcLiveChannelsPlayer player;

    public SeriesResponseCallback(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (player.networkDialog.isShowing()) {
                player.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
