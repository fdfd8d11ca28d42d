/*
 * Appends every channel in a successful response body to the activity's allChannelsArrayList. The
 * list is added to, not replaced, so each response adds to what it already holds. A null body or a
 * failed call leaves the list as it was.
 */
package app.listeners;

import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.Models.M3u.LiveChannels;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LiveChannelsCallback implements Callback<ArrayList<LiveChannels>> {

    private final FormalLiveTvActivity activity;

    public LiveChannelsCallback(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<ArrayList<LiveChannels>> call,
                                 Response<ArrayList<LiveChannels>> response) {
        if (response.body() != null) {
            activity.allChannelsArrayList.addAll(response.body());
        }
    }

    @Override
    public final void onFailure(Call<ArrayList<LiveChannels>> call, Throwable t) {
    }
}
