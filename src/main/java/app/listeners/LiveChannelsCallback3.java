package app.listeners;

import android.util.Log;

import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.Models.M3u.LiveChannels;

import java.util.ArrayList;

/**
 * Appends every successful channel list to the activity's allChannels. Failures are ignored.
 */
public final class LiveChannelsCallback3 implements ia.d<ArrayList<LiveChannels>> {
    public final LiveTvActivity activity;

    public LiveChannelsCallback3(LiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void g(ia.b_2<ArrayList<LiveChannels>> call, Throwable t) {
    }

    @Override
    public void d(ia.b_2<ArrayList<LiveChannels>> call, ia.b0_2<ArrayList<LiveChannels>> response) {
        // A null body adds nothing. Repeated responses are appended, and duplicates are kept.
        if (response.b != null) {
            activity.allChannels.addAll(response.b);
            Log.e("live_channels_size", String.valueOf(response.b.size()));
        }
    }
}
