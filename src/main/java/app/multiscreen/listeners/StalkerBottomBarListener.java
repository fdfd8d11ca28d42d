/*
 * Turns ExoPlayer events into updates of progressBar1 and wrongIcon1 on the Stalker multiscreen
 * activity, and drives a delayed channelSwitchTask on primaryHandler. Buffering or ended playback
 * posts the task after refreshIntervalMs, and reaching READY cancels it. The task therefore runs
 * only if the stream stays stalled or ended for that long.
 */
package app.multiscreen.listeners;

import android.view.View;

import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public final class StalkerBottomBarListener implements Player.EventListener {

    public final stalker_multiscreen activity;

    public StalkerBottomBarListener(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        activity.progressBar1.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Toggle the loading indicator and reschedule the channel task by player state
        if (playbackState == Player.STATE_BUFFERING) {
            activity.progressBar1.setVisibility(View.VISIBLE);
            // Each buffering event posts another copy; removeCallbacks on READY clears all pending
            // copies of the same Runnable.
            activity.primaryHandler.postDelayed(activity.channelSwitchTask, activity.refreshIntervalMs);
        } else if (playbackState == Player.STATE_READY) {
            activity.progressBar1.setVisibility(View.GONE);
            activity.primaryHandler.removeCallbacks(activity.channelSwitchTask);
        } else if (playbackState == Player.STATE_ENDED) {
            activity.primaryHandler.postDelayed(activity.channelSwitchTask, activity.refreshIntervalMs);
        }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        activity.wrongIcon1.setVisibility(View.VISIBLE);
        activity.progressBar1.setVisibility(View.GONE);
    }
}
