/*
 * Key handler in the live-channels player for a view whose right and upper neighbours are blocked.
 * On key-down, left moves focus to the end-hours input and down to the schedule button, while
 * right and up are consumed without moving focus. Key-ups and non-D-pad keys return false and pass
 * through.
 */
package app.player.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class LiveChannelsRightConsumeListener implements View.OnKeyListener {
    private final VlcLiveChannelsPlayer player;

    public LiveChannelsRightConsumeListener(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            player.endHoursInput.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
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
