/*
 * Toggles playback on FormalLiveTvStalkerActivity. A pause sets playWhenReady false, shows the
 * start icon and shows the bottom layout; a resume sets it true, shows the pause icon and hides
 * that layout.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class PlayPauseClickListener4 implements View.OnClickListener {
    public final FormalLiveTvStalkerActivity activity;

    public PlayPauseClickListener4(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.player.isPlaying()) {
            if (this.activity.player == null) {
                return;
            }
            // Pausing through playWhenReady keeps the player and its stream, so the next click
            // resumes from the same point.
            this.activity.player.setPlayWhenReady(false);
            this.activity.playPauseButton.setImageResource(R.drawable.startplay);
            this.activity.bottomLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (this.activity.player == null) {
            return;
        }
        this.activity.player.setPlayWhenReady(true);
        this.activity.playPauseButton.setImageResource(R.drawable.pauseplay);
        this.activity.bottomLayout.setVisibility(View.GONE);
    }
}
