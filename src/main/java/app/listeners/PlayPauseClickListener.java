/*
 * Toggles the live player with a single button. While playing, a click pauses, shows the start
 * icon and shows the buffer overlay. Otherwise it resumes, shows the pause icon and hides the
 * overlay.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class PlayPauseClickListener implements View.OnClickListener {
    private final ModernLiveTvStalkerActivity activity;

    public PlayPauseClickListener(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.player.isPlaying()) {
            if (activity.player == null) {
                return;
            }
            // setPlayWhenReady(false) pauses without releasing the prepared source, so the next
            // click resumes the same stream.
            activity.player.setPlayWhenReady(false);
            activity.iconImage.setImageResource(R.drawable.startplay);
            activity.bufferLayout.setVisibility(View.VISIBLE);
        } else {
            if (activity.player == null) {
                return;
            }
            activity.player.setPlayWhenReady(true);
            activity.iconImage.setImageResource(R.drawable.pauseplay);
            activity.bufferLayout.setVisibility(View.GONE);
        }
    }
}
