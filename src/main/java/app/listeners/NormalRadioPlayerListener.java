/*
 * Reacts to playback events of the NormalRadioPlayerActivity player. When playback ends, a
 * RadioPlayerRefreshTask runs one second later. On a player error, the current channel is replayed
 * after one second while retries remain. Loading and timeline changes are ignored.
 */
package app.listeners;

import android.os.Handler;

import com.torrezo.client.NormalRadioPlayerActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import app.settings.PortalUtils;

public final class NormalRadioPlayerListener implements Player.EventListener {

    public final NormalRadioPlayerActivity activity;

    public NormalRadioPlayerListener(NormalRadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        if (state == Player.STATE_ENDED) {
            // new Handler() binds to the looper of the thread delivering this callback, so the
            // task runs on that thread.
            new Handler().postDelayed(new RadioPlayerRefreshTask(this), 1000);

        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // selectedIndex bounds the retries. Each error spends one and replays after one second; at
        // zero, errors are left alone.
        if (activity.selectedIndex > 0) {
            activity.selectedIndex = activity.selectedIndex - 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // A portal type of "m3u", in any case, replays selectedChannel as an M3U
                    // channel; any other type replays selectedDatum through playStalkerChannel.
                    if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                        NormalRadioPlayerActivity.playM3uChannel(activity, activity.selectedChannel);
                    } else {
                        NormalRadioPlayerActivity.playStalkerChannel(activity, activity.selectedDatum);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

}
