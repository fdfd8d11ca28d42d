/*
 * Routes D-pad presses on a field of the live channels player. On key down, right moves focus to
 * the start-minutes input and down moves it to the schedule button. Any other key or action
 * returns false so normal handling goes on.
 */
package app.player.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class ChannelKeyNavigationListener implements View.OnKeyListener {

    public final VlcLiveChannelsPlayer player;

    public ChannelKeyNavigationListener(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            player.startMinsInput.requestFocus();
            return true;
        }
        // Left and up are consumed so focus does not leave the field.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            player.scheduleButton.requestFocus();
            return true;
        }
        // Key-up events for all four directions also end here and are not consumed.
        return false;
    }
}
