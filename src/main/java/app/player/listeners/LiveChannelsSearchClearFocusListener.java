/*
 * Clears the live channels player's end-hours input whenever the watched view gains focus; when
 * focus is lost the text is kept as it is.
 */
package app.player.listeners;

import android.view.View;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class LiveChannelsSearchClearFocusListener implements View.OnFocusChangeListener {

    private final VlcLiveChannelsPlayer player;

    public LiveChannelsSearchClearFocusListener(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            player.endHoursInput.getText().clear();
        }
    }
}
