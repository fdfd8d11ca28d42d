/*
 * Key listener for the tutorials grid. A D-pad left key-down while an even-positioned item is
 * selected is consumed, and 100 ms later focus moves to SettingXIIActivity.tutorialsButton. The
 * player is paused if one exists, and the player view is hidden if it is visible.
 */
package app.ui;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.torrezo.client.SettingXIIActivity;

public final class PlayerLeftKeyListener implements View.OnKeyListener {
    public final TutorialsFragment holder;
    public PlayerLeftKeyListener(TutorialsFragment holder) {
        this.holder = holder;
    }
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only even positions (0, 2, 4, …) take this path; odd positions and every other key or
        // action return false, so the grid handles the key itself.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && holder.tutorialsGridView.getSelectedItemPosition() % 2 == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SettingXIIActivity.tutorialsButton.requestFocus();
                    // player may still be null here, and the null check skips pausing in that
                    // case.
                    YouTubePlayer player = holder.player;
                    if (player != null) {
                        player.pause();
                    }
                    if (holder.youTubePlayerView.getVisibility() == View.VISIBLE) {
                        holder.youTubePlayerView.setVisibility(View.GONE);
                    }
                }}, 100L);
            return true;
        }
        return false;
    }
}
