/*
 * Moves focus to the player's endHoursInput once the attached field holds exactly two characters,
 * so two typed digits jump to the next time field.
 */
package app.player.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class SearchTextFocusWatcher implements TextWatcher {
    public final VlcLiveChannelsPlayer player;

    public SearchTextFocusWatcher(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The move fires only at length 2; longer pasted text or other lengths leave focus where
        // it is.
        if (charSequence.length() == 2) {
            player.endHoursInput.requestFocus();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
