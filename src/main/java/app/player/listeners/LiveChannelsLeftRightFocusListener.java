/*
 * Key handler in the live-channels player that steers D-pad focus by hand. On key-down, left goes
 * to the start-hours input, right to the end-hours input and down to the schedule button, while up
 * is swallowed. Each handled case returns true, so the system's own focus search does not also
 * move focus. Key-ups and other keys return false.
 */
package app.player.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class LiveChannelsLeftRightFocusListener implements View.OnKeyListener {
    private final VlcLiveChannelsPlayer player;

    public LiveChannelsLeftRightFocusListener(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            player.startHoursInput.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            player.endHoursInput.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            player.scheduleButton.requestFocus();
            return true;
        }
        return false;
    }
}
