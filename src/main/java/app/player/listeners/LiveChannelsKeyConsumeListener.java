/*
 * Key handler for a view in the VLC live-channels player that traps D-pad presses. On key-down,
 * left, right and down are swallowed so focus stays put, while up moves focus to the start-hours
 * input. Returning true marks the event as handled. Key-ups and other keys return false and get
 * normal handling.
 */
package app.player.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class LiveChannelsKeyConsumeListener implements View.OnKeyListener {
    private final VlcLiveChannelsPlayer player;

    public LiveChannelsKeyConsumeListener(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            player.startHoursInput.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }
}
