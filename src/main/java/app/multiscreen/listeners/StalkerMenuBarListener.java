/*
 * Connects ExoPlayer events to progressBar4 and wrongIcon4 on the Stalker multiscreen activity,
 * and schedules epgTask on keyDownHandler by playback state. Buffering or ended playback posts the
 * task after refreshIntervalMs, and READY removes it. The task therefore runs only when the stream
 * has not recovered within that delay.
 */
package app.multiscreen.listeners;

import android.view.View;

import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public final class StalkerMenuBarListener implements Player.EventListener {

    public final stalker_multiscreen activity;

    public StalkerMenuBarListener(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        activity.progressBar4.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Toggle the loading indicator and reschedule the channel task by player state
        if (playbackState == Player.STATE_BUFFERING) {
            activity.progressBar4.setVisibility(View.VISIBLE);
            // Repeated buffering events post repeated copies; removeCallbacks on READY cancels
            // every pending one.
            activity.keyDownHandler.postDelayed(activity.epgTask, activity.refreshIntervalMs);
        } else if (playbackState == Player.STATE_READY) {
            activity.progressBar4.setVisibility(View.GONE);
            activity.keyDownHandler.removeCallbacks(activity.epgTask);
        } else if (playbackState == Player.STATE_ENDED) {
            activity.keyDownHandler.postDelayed(activity.epgTask, activity.refreshIntervalMs);
        }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // An error neither posts nor cancels epgTask, so a task posted earlier still runs.
        activity.wrongIcon4.setVisibility(View.VISIBLE);
        activity.progressBar4.setVisibility(View.GONE);
    }
}
