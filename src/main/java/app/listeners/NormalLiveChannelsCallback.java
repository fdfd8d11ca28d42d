package app.listeners;

import android.util.Log;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.NormalLiveTvActivity;

import java.util.ArrayList;

/**
 * Adds each successful channel response to the activity's list. Failures are ignored.
 */
public final class NormalLiveChannelsCallback implements ia.d<ArrayList<LiveChannels>> {
    public final NormalLiveTvActivity activity;
    public NormalLiveChannelsCallback(NormalLiveTvActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void d(ia.b_2<ArrayList<LiveChannels>> call, ia.b0_2<ArrayList<LiveChannels>> response) {
        // A null body is skipped. Nothing is cleared first, so repeated responses add to
        // allChannels.
        if (response.b != null) {
            this.activity.allChannels.addAll(response.b);
            Log.e("live_channels_size", String.valueOf(response.b.size()));
        }
    }
    @Override
    public final void g(ia.b_2<ArrayList<LiveChannels>> call, Throwable t) {
    }
}
