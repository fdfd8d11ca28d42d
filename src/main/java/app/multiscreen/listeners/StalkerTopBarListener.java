/*
 * Routes ExoPlayer events to progressBar2 and wrongIcon2 on the Stalker multiscreen activity, and
 * uses playback state to post or cancel keyDownTask on keyUpHandler. BUFFERING and ENDED schedule
 * the task refreshIntervalMs later, and READY cancels it. The task fires only if playback stays
 * stalled or finished for the full delay.
 */
package app.multiscreen.listeners;

import android.view.View;

import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public final class StalkerTopBarListener implements Player.EventListener {

    public final stalker_multiscreen activity;

    public StalkerTopBarListener(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        activity.progressBar2.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Toggle the loading indicator and reschedule the channel task by player state
        if (playbackState == Player.STATE_BUFFERING) {
            activity.progressBar2.setVisibility(View.VISIBLE);
            // Each buffering event queues one more copy; reaching READY removes every queued copy
            // together.
            activity.keyUpHandler.postDelayed(activity.keyDownTask, activity.refreshIntervalMs);
        } else if (playbackState == Player.STATE_READY) {
            activity.progressBar2.setVisibility(View.GONE);
            activity.keyUpHandler.removeCallbacks(activity.keyDownTask);
        } else if (playbackState == Player.STATE_ENDED) {
            activity.keyUpHandler.postDelayed(activity.keyDownTask, activity.refreshIntervalMs);
        }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // keyDownTask is untouched on error, so any pending copy still runs.
        activity.wrongIcon2.setVisibility(View.VISIBLE);
        activity.progressBar2.setVisibility(View.GONE);
    }
}
