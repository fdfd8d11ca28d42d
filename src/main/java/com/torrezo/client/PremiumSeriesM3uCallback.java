package com.torrezo.client;

import android.util.Log;

import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PremiumSeriesM3uCallback implements Callback<ArrayList<SeriesChannels>> {
    public final PremiumSeriesM3u m3u;

    public PremiumSeriesM3uCallback(PremiumSeriesM3u m3u) { this.m3u = m3u; }

    /**
     * Failure only clears loadingFlag and logs the message. Nothing is retried.
     */
    @Override public void onFailure(Call<ArrayList<SeriesChannels>> call, Throwable t) {
        m3u.loadingFlag = false;
        Log.e("getAllSeriesError", String.valueOf(t.getMessage()));
    }

    @Override public void onResponse(Call<ArrayList<SeriesChannels>> call, Response<ArrayList<SeriesChannels>> response) {
        // A non-null body is appended to allSeries and handed to a new RecentFilterTask. A null body
        // leaves all state unchanged.
        if (response.body() != null) {
            m3u.allSeries.addAll(response.body());
            m3u.new RecentFilterTask().execute();
            return;
        }
    }
}
