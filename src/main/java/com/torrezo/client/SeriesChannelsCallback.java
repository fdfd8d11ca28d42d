/*
 * Receives the full series list for FormalSeriesM3u from a Retrofit call and hands the work on to
 * RecentSeriesTask.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.util.Log;

import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.ArrayList;

/**
 * Appends the fetched series to allSeries and starts RecentSeriesTask. A null response.body() does
 * neither.
 */
public final class SeriesChannelsCallback implements Callback<ArrayList<SeriesChannels>> {
    public final FormalSeriesM3u formalSeries;

    public SeriesChannelsCallback(FormalSeriesM3u formalSeriesM3u) {
        this.formalSeries = formalSeriesM3u;
    }

    @Override
    public void onResponse(Call<ArrayList<SeriesChannels>> call, Response<ArrayList<SeriesChannels>> response) {
        if (response.body() != null) {
            // allSeries is appended to, not replaced.
            this.formalSeries.allSeries.addAll(response.body());
            this.formalSeries.new RecentSeriesTask().execute(new Void[0]);
        }
    }

    @Override
    public void onFailure(Call<ArrayList<SeriesChannels>> call, Throwable th) {
        // Only the failure path clears newlyAddedLoading; a successful response leaves the flag
        // unchanged.
        this.formalSeries.newlyAddedLoading = false;
        // String.valueOf turns a null message into "null", so Log.e does not receive a null
        // message.
        Log.e("getAllSeriesError", String.valueOf(th.getMessage()));
    }
}
