/*
 * Toggles playback on LiveTvActivity. A pause sets playWhenReady false, shows the start icon and
 * shows the controls layout; a resume sets it true, shows the pause icon and hides the controls.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.R;

public final class LiveTvPlayPauseListener implements View.OnClickListener {
    public final LiveTvActivity activity;

    public LiveTvPlayPauseListener(LiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.player.isPlaying()) {
            if (this.activity.player == null) {
                return;
            }
            // Setting playWhenReady to false pauses the player without releasing it, so setting it
            // true later carries on with the same player.
            this.activity.player.setPlayWhenReady(false);
            this.activity.playPauseImage.setImageResource(R.drawable.startplay);
            this.activity.playerControlsLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (this.activity.player == null) {
            return;
        }
        this.activity.player.setPlayWhenReady(true);
        this.activity.playPauseImage.setImageResource(R.drawable.pauseplay);
        this.activity.playerControlsLayout.setVisibility(View.GONE);
    }
}
