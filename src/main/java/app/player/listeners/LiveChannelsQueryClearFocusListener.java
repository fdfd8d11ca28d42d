/*
 * Empties the player's start-hours input each time the watched view gains focus, so a new value
 * starts from a blank field; losing focus changes nothing.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class LiveChannelsQueryClearFocusListener implements View.OnFocusChangeListener {

    private final VlcLiveChannelsPlayer player;

    public LiveChannelsQueryClearFocusListener(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            player.startHoursInput.getText().clear();
        }
    }
}
