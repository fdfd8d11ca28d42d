package app.listeners;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.ModernLiveTvActivity;

import java.util.ArrayList;

// Appends the fetched live channels to the activity's recentChannels list
public final class LiveChannelsCallback5 implements ia.d<ArrayList<LiveChannels>> {

    public final ModernLiveTvActivity activity;

    public LiveChannelsCallback5(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void d(ia.b_2<ArrayList<LiveChannels>> call,
                        ia.b0_2<ArrayList<LiveChannels>> response) {
        if (response.b != null) {
            activity.recentChannels.addAll(response.b);
        }
    }

    @Override
    public final void g(ia.b_2<ArrayList<LiveChannels>> call, Throwable th) {
    }
}
