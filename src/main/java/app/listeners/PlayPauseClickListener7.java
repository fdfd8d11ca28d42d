package app.listeners;

import android.view.View;

import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;

/**
 * Toggles playback and swaps the icon and control visibility to match.
 */
public final class PlayPauseClickListener7 implements View.OnClickListener {
    public final ModernLiveTvActivity activity;
    public PlayPauseClickListener7(ModernLiveTvActivity activity2) {
        this.activity = activity2;
    }
    @Override
    public final void onClick(View v) {
        // If isPlaying() is true, setPlayWhenReady(false) is sent, the startplay icon is shown and the controls become
        // visible. Otherwise setPlayWhenReady(true) is sent and the controls are hidden.
        if (this.activity.player.isPlaying()) {
            if (this.activity.player == null) {
                return;
            }
            this.activity.player.setPlayWhenReady(false);
            this.activity.playPauseImage.setImageResource(R.drawable.startplay);
            this.activity.playerControlsLayout.setVisibility(View.VISIBLE);
        } else if (this.activity.player == null) {
        } else {
            this.activity.player.setPlayWhenReady(true);
            this.activity.playPauseImage.setImageResource(R.drawable.pauseplay);
            this.activity.playerControlsLayout.setVisibility(View.GONE);
        }
    }
}
