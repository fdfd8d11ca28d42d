/*
 * Key handler in the live-channels player that routes D-pad key-downs between the minute fields.
 * Right goes to the end-minutes input, left to the start-minutes input and down to the schedule
 * button, while up is consumed. Returning true stops default focus movement; other keys and
 * key-ups return false and reach the view as usual.
 */
package app.player.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;

public final class LiveChannelsRightLeftFocusListener implements View.OnKeyListener {
    private final VlcLiveChannelsPlayer player;

    public LiveChannelsRightLeftFocusListener(VlcLiveChannelsPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            player.endMinsInput.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            player.startMinsInput.requestFocus();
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
