/*
 * Appends the channels from a live channel list response to the activity's allChannels list.
 */
package app.listeners;

import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.Models.M3u.LiveChannels;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class LiveChannelsCallback2 implements Callback<ArrayList<LiveChannels>> {
    public final ClassicLiveTvActivity activity;

    public LiveChannelsCallback2(ClassicLiveTvActivity classicLiveTvActivity) {
        this.activity = classicLiveTvActivity;
    }

    @Override
    public final void onResponse(Call<ArrayList<LiveChannels>> call, Response<ArrayList<LiveChannels>> response) {
        if (response.body() != null) {
            // Channels are appended, not replaced, so repeated calls add up. A null body, as from
            // a failed HTTP status, adds nothing, and network failures are ignored.
            this.activity.allChannels.addAll(response.body());
        }
    }

    @Override
    public final void onFailure(Call<ArrayList<LiveChannels>> call, Throwable throwable) {
    }
}
