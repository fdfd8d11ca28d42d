/*
 * Links ExoPlayer events to progressBar3 and wrongIcon3 on the Stalker multiscreen activity, and
 * uses playback state to arm or disarm keyHoldTask on keyHoldHandler. BUFFERING and ENDED post the
 * task after refreshIntervalMs, and READY removes it. A stream that recovers before the delay
 * therefore never triggers it.
 */
package app.multiscreen.listeners;

import android.view.View;

import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public final class StalkerSideBarListener implements Player.EventListener {

    public final stalker_multiscreen activity;

    public StalkerSideBarListener(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        activity.progressBar3.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Toggle the loading indicator and reschedule the channel task by player state
        if (playbackState == Player.STATE_BUFFERING) {
            activity.progressBar3.setVisibility(View.VISIBLE);
            // Every buffering callback adds another pending copy; the READY branch's
            // removeCallbacks drops all of them at once.
            activity.keyHoldHandler.postDelayed(activity.keyHoldTask, activity.refreshIntervalMs);
        } else if (playbackState == Player.STATE_READY) {
            activity.progressBar3.setVisibility(View.GONE);
            activity.keyHoldHandler.removeCallbacks(activity.keyHoldTask);
        } else if (playbackState == Player.STATE_ENDED) {
            activity.keyHoldHandler.postDelayed(activity.keyHoldTask, activity.refreshIntervalMs);
        }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // Errors leave keyHoldTask as it was, so a copy already posted will still fire.
        activity.wrongIcon3.setVisibility(View.VISIBLE);
        activity.progressBar3.setVisibility(View.GONE);
    }
}
