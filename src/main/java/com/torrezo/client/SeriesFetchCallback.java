/*
 * Handles the portal's reply to a series page request made by loadSeries and turns it into the
 * matching TMDB lookup on the details screen. Nothing from the reply body is used; the reply and
 * the screen's current SeriesDatum only decide whether loadTmdbDetails runs by TMDB id or by name,
 * or whether the page is requested again for a series the screen switched to meanwhile.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

public final class SeriesFetchCallback implements Callback<Series> {
    public final SeriesNormalDetailsStalker stalker;
    /**
     * Series id this request was made for, compared with the screen's current series when the
     * reply arrives.
     */
    public final String id;
    public final int page;

    public SeriesFetchCallback(int page, SeriesNormalDetailsStalker stalker, String id) {
        this.stalker = stalker;
        this.id = id ;
        this.page = page;
    }

    @Override
    public final void onFailure(Call<Series> call, Throwable t) {
        SeriesDatum datum = this.stalker.seriesDatum;
        if (datum != null) {
            this.stalker.loadTmdbDetails(datum.getName(), "");
        }

    }

    @Override
    public final void onResponse(Call<Series> call, Response<Series> response) {
        try {
            // A reply for a series the screen no longer shows is dropped, and the same page is
            // requested for the current id instead.
            if(!this.stalker.seriesDatum.getId().equalsIgnoreCase(id)){
                this.stalker.loadSeries(this.page,stalker.seriesDatum.getId());
                return;
            }

            if (response.isSuccessful() && response.body() != null) {
                if (stalker.seriesDatum.tmdb_id != null) {
                    this.stalker.loadTmdbDetails("", stalker.seriesDatum.tmdb_id.toString());
                    return;
                }
            } else if (stalker.seriesDatum == null) {
                return;
            } else if (stalker.seriesDatum.tmdb_id != null) {
                this.stalker.loadTmdbDetails("", stalker.seriesDatum.tmdb_id.toString());
                return;
            }

            // Reached after a successful reply when no TMDB id is known, so the lookup falls back
            // to the series name.
            this.stalker.loadTmdbDetails(this.stalker.seriesDatum.getName(), "");
        } catch (Exception e) {
            if (stalker.seriesDatum != null) {
                if (stalker.seriesDatum.tmdb_id != null) {
                    this.stalker.loadTmdbDetails("", stalker.seriesDatum.tmdb_id.toString());
                } else {
                    this.stalker.loadTmdbDetails(stalker.seriesDatum.getName(), "");
                }
            }

            e.printStackTrace();
        }

    }
}
