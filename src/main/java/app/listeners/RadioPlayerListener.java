/*
 * Listens to the RadioPlayerActivity player. When playback ends, it posts a
 * RadioPlayerStartRunnable to run one second later. On errors it replays the current item after
 * one second, spending one unit of activity.selectedPosition per retry. Other events are ignored.
 */
package app.listeners;

import android.os.Handler;

import com.torrezo.client.RadioPlayerActivity;

import app.settings.PortalUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;

public final class RadioPlayerListener implements Player.EventListener {

    public final RadioPlayerActivity activity;

    public RadioPlayerListener(RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        if (state == Player.STATE_ENDED) {
            new Handler().postDelayed(new RadioPlayerStartRunnable(this), 1000);

        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Once selectedPosition reaches zero, further errors trigger no retry.
        if (activity.selectedPosition > 0) {
            activity.selectedPosition = activity.selectedPosition - 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // "m3u", in any case, replays selectedChannel via playChannel; any other
                    // portal type replays selectedDatum via playDatum.
                    if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                        RadioPlayerActivity.playChannel(activity, activity.selectedChannel);
                    } else {

                        RadioPlayerActivity.playDatum(activity, activity.selectedDatum);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

}
