/*
 * Appends the channel list from a retrofit response to NormalLiveTvActivity's allChannels and logs
 * how many arrived, while failures are ignored.
 */
package app.listeners;

import android.util.Log;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.NormalLiveTvActivity;

import java.util.ArrayList;

public final class NormalLiveChannelsCallback implements Callback<ArrayList<LiveChannels>> {
    public final NormalLiveTvActivity activity;
    public NormalLiveChannelsCallback(NormalLiveTvActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onResponse(Call<ArrayList<LiveChannels>> call, Response<ArrayList<LiveChannels>> response) {
        if (response.body() != null) {
            // Channels are added rather than replaced, so repeated responses pile up in
            // allChannels, and a null body adds nothing.
            this.activity.allChannels.addAll(response.body());
            Log.e("live_channels_size", String.valueOf(response.body().size()));
        }
    }
    @Override
    public final void onFailure(Call<ArrayList<LiveChannels>> call, Throwable t) {
    }
}
