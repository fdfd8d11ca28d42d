/*
 * Retrofit callback that adds every channel in a non-null response body to the activity's
 * allChannels list. A null body or a failed call leaves the list unchanged and shows nothing.
 */
package app.listeners;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.ModernLiveTvActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

// Appends the fetched live channels to the activity's recentChannels list
public final class LiveChannelsCallback5 implements Callback<ArrayList<LiveChannels>> {

    public final ModernLiveTvActivity activity;

    public LiveChannelsCallback5(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<ArrayList<LiveChannels>> call,
                        Response<ArrayList<LiveChannels>> response) {
        if (response.body() != null) {
            activity.allChannels.addAll(response.body());
        }
    }

    @Override
    public final void onFailure(Call<ArrayList<LiveChannels>> call, Throwable th) {
    }
}
