/*
 * Moves focus from the attached field to the player's startMinsInput as soon as the text is
 * exactly two characters long, so a two-digit entry advances the cursor.
 */
package app.player.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class LiveChannelSearchWatcher implements TextWatcher {
    public final VlcLiveChannelsPlayer player;

    public LiveChannelSearchWatcher(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only an exact length of 2 triggers the move; pasting three characters at once, or
        // deleting back to two, acts differently.
        if (charSequence.length() == 2) {
            player.startMinsInput.requestFocus();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
