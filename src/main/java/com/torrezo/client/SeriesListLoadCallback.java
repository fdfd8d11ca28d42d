/*
 * Callback for the request that lists every series. Only a non-null body has any effect, and a
 * failure only resets the fetch flag and logs.
 */
package com.torrezo.client;

import android.util.Log;

import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Appends the fetched series to allSeries and then starts NewlyAddedLoader.
 */
public final class SeriesListLoadCallback
implements Callback<ArrayList<SeriesChannels>> {
    public final NormalSeriesM3uII seriesM3uII;

    @Override
    public final void onResponse(Call<ArrayList<SeriesChannels>> call, Response<ArrayList<SeriesChannels>> response) {
        // New items are appended rather than replacing, so earlier contents of allSeries stay. A
        // null body does nothing and leaves fetchingNewlyAdded unchanged.
        if (response.body() != null) {
            this.seriesM3uII.allSeries.addAll(response.body());
            this.seriesM3uII.new NewlyAddedLoader().execute(new Void[0]);
        }
    }

    public SeriesListLoadCallback(NormalSeriesM3uII normalSeriesM3uII) {
        this.seriesM3uII = normalSeriesM3uII;
    }

    @Override
    public final void onFailure(Call<ArrayList<SeriesChannels>> call, Throwable throwable) {
        // In this class the flag is cleared only on failure. String.valueOf logs the text null
        // when the throwable has no message.
        this.seriesM3uII.fetchingNewlyAdded = false;
        Log.e("getAllSeriesError", String.valueOf(throwable.getMessage()));
    }
}
