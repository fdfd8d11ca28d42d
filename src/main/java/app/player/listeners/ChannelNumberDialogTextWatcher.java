/*
 * Watches a number input that is shown with a numeric keyboard dialog. When the text reaches two
 * characters it closes the dialog if open and moves focus to the live player's schedule button.
 */
package app.player.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.keyboard.NumericKeyboardDialog;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class ChannelNumberDialogTextWatcher implements TextWatcher {

    public final VlcLiveChannelsPlayer player;
    public final NumericKeyboardDialog dialog;

    public ChannelNumberDialogTextWatcher(VlcLiveChannelsPlayer player, NumericKeyboardDialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Close the keyboard once two digits have been entered.
        if (sequence.length() == 2) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            player.scheduleButton.requestFocus();
        }
    }
}
