package app.listeners;

import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.Models.M3u.LiveChannels;

import java.util.ArrayList;

public final class LiveChannelsCallback2 implements ia.d<ArrayList<LiveChannels>> {
    public final ClassicLiveTvActivity activity;

    public LiveChannelsCallback2(ClassicLiveTvActivity classicLiveTvActivity) {
        this.activity = classicLiveTvActivity;
    }

    /**
     * Appends a non-null result to allChannels without clearing it, so repeated calls accumulate
     * entries.
     */
    @Override
    public final void d(ia.b_2<ArrayList<LiveChannels>> call, ia.b0_2<ArrayList<LiveChannels>> response) {
        if (response.b != null) {
            this.activity.allChannels.addAll(response.b);
        }
    }

    /**
     * A failure leaves allChannels unchanged.
     */
    @Override
    public final void g(ia.b_2<ArrayList<LiveChannels>> call, Throwable throwable) {
    }
}
