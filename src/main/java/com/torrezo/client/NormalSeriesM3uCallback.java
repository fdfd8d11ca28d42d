package com.torrezo.client;

import android.util.Log;

import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NormalSeriesM3uCallback implements Callback<ArrayList<SeriesChannels>> {
    public final NormalSeriesM3u m3u;

    public NormalSeriesM3uCallback(NormalSeriesM3u m3u) { this.m3u = m3u; }

    /**
     * Failure only clears fetchingNewest and logs the message. Nothing is retried.
     */
    @Override public void onFailure(Call<ArrayList<SeriesChannels>> call, Throwable t) {
        m3u.fetchingNewest = false;
        Log.e("getAllSeriesError", t.getMessage());
    }

    @Override public void onResponse(Call<ArrayList<SeriesChannels>> call, Response<ArrayList<SeriesChannels>> response) {
        // A non-null body is appended to newlyAddedSeries and handed to a new NewlyAddedFilterTask. A
        // null body leaves all state unchanged.
        if (response.body() != null) {
            m3u.newlyAddedSeries.addAll(response.body());
            m3u.new NewlyAddedFilterTask().execute();
            return;
        }
    }
}
