/*
 * Toggles playback of the live TV stalker activity's player. Pausing shows the start icon and the
 * buffer panel, and resuming shows the pause icon and hides the panel. Only playWhenReady changes;
 * the player itself is neither released nor rebuilt.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.R;

public final class PlayPauseClickListener2 implements View.OnClickListener {
    public final LiveTvStalkerActivity activity;

    public PlayPauseClickListener2(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.player.isPlaying()) {
            if (activity.player == null) {
                return;
            }
            activity.player.setPlayWhenReady(false);
            activity.playPauseButton.setImageResource(R.drawable.startplay);
            activity.bufferPanel.setVisibility(View.VISIBLE);
        } else {
            if (activity.player == null) {
                return;
            }
            activity.player.setPlayWhenReady(true);
            activity.playPauseButton.setImageResource(R.drawable.pauseplay);
            activity.bufferPanel.setVisibility(View.GONE);
        }
    }
}
