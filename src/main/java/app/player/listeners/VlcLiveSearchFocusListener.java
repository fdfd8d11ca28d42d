/*
 * Empties the player's endMinsInput each time the attached view gains focus; losing focus leaves
 * it untouched.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class VlcLiveSearchFocusListener implements View.OnFocusChangeListener {
    public final VlcLiveChannelsPlayer player;

    public VlcLiveSearchFocusListener(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            player.endMinsInput.getText().clear();
        }
    }
}
