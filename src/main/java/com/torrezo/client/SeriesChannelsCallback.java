package com.torrezo.client;

import android.util.Log;

import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.ArrayList;

/**
 * Appends the fetched series to allSeries and starts LoadSeriesTask. A null response.b does
 * neither.
 */
public final class SeriesChannelsCallback implements ia.d<ArrayList<SeriesChannels>> {
    public final FormalSeriesM3u formalSeries;

    public SeriesChannelsCallback(FormalSeriesM3u formalSeriesM3u) {
        this.formalSeries = formalSeriesM3u;
    }

    @Override
    public void d(ia.b_2<ArrayList<SeriesChannels>> call, ia.b0_2<ArrayList<SeriesChannels>> response) {
        if (response.b != null) {
            this.formalSeries.allSeries.addAll(response.b);
            this.formalSeries.new LoadSeriesTask().execute(new Void[0]);
        }
    }

    /**
     * Resets newlyAddedLoading and logs the Throwable's message under "getAllSeriesError".
     */
    @Override
    public void g(ia.b_2<ArrayList<SeriesChannels>> call, Throwable th) {
        this.formalSeries.newlyAddedLoading = false;
        Log.e("getAllSeriesError", th.getMessage());
    }
}
