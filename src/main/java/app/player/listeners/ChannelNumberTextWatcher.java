/*
 * Moves focus from a number field of the live player to its end-minutes input once the field's
 * text length becomes exactly two.
 */
package app.player.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class ChannelNumberTextWatcher implements TextWatcher {

    public final VlcLiveChannelsPlayer player;

    public ChannelNumberTextWatcher(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Move on once two digits have been entered.
        if (sequence.length() == 2) {
            player.endMinsInput.requestFocus();
        }
    }
}
