package app.listeners;

import android.os.Handler;

import com.torrezo.client.RadioPlayerActivity;

import app.player.PlaybackTimeline;
import app.player.PlayerError;
import app.player.PlayerEvents;
import app.settings.PortalUtils;

public final class RadioPlayerListener implements PlayerEvents.PlayerEventListener {

    public final RadioPlayerActivity activity;

    public RadioPlayerListener(RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackStateChanged(int state, boolean playWhenReady) {
        // State value 4 schedules RadioPlayerStartRunnable one second later.
        if (state == 4) {
            new Handler().postDelayed(new RadioPlayerStartRunnable(this), 1000);

        }
    }

    @Override
    public void onPlayerError(PlayerError error) {
        // savedIndex is the retry budget. Each error spends one and replays after one second; at
        // zero, errors are not retried.
        if (activity.savedIndex > 0) {
            activity.savedIndex = activity.savedIndex - 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // "m3u" in any letter case replays selectedChannel. Other portal types replay
                    // selectedDatum.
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
    public void onTimelineChanged(PlaybackTimeline timeline, int reason) {

    }

}
