/*
 * Retrofit callback that appends each fetched list of live channels to the activity's allChannels.
 * Failures are ignored and a null body adds nothing. Nothing is cleared first, so repeated
 * responses accumulate.
 */
package app.listeners;

import android.util.Log;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.Models.M3u.LiveChannels;

import java.util.ArrayList;

public final class LiveChannelsCallback3 implements Callback<ArrayList<LiveChannels>> {
    public final LiveTvActivity activity;

    public LiveChannelsCallback3(LiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ArrayList<LiveChannels>> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ArrayList<LiveChannels>> call, Response<ArrayList<LiveChannels>> response) {
        if (response.body() != null) {
            activity.allChannels.addAll(response.body());
            // Logs the batch size at error level under the tag live_channels_size.
            Log.e("live_channels_size", String.valueOf(response.body().size()));
        }
    }
}
