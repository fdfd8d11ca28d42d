/*
 * Receives the series details fetched for one seriesId and hands the result to
 * ClassicSeriesFragment. If the fragment's selection changed meanwhile, the reply is dropped and a
 * fetch for the new selection starts. Otherwise the season count is stored and shown, then TMDB
 * details are requested by tmdb_id when present, else by name; the error and failure paths fall
 * back to the same lookup.
 */
package app.ui;

import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.Models.Stalker.series.Series;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesDetailCallback implements Callback<Series> {

    public final ClassicSeriesFragment owner;
    public final String seriesId;

    public SeriesDetailCallback(ClassicSeriesFragment owner, String seriesId) {
        this.owner = owner;
        this.seriesId = seriesId;
    }

    @Override
    public void onResponse(Call<Series> call, Response<Series> response) {
        try {
            // Cleared first so a new fetch can start; it is set again only when another fetch is
            // launched.
            owner.loadingDetails = false;
            if (!owner.selectedSeries.getId().equalsIgnoreCase(seriesId)) {
                // The selection changed while loading; fetch the newly selected series instead
                owner.loadingDetails = true;
                ClassicSeriesFragment.fetchSeriesList(owner, owner.selectedSeries.getId());
            } else {
                // currentSeries is assigned even for an unsuccessful or empty reply.
                owner.currentSeries = response.body();

                if (response.isSuccessful() && response.body() != null) {
                    // totalItems from the reply's js block is used as the season count, so 4 shows
                    // as 4 Seasons.
                    owner.selectedSeries.setNumberOfSeasons(String.valueOf(response.body().js.totalItems));
                    ((ClassicSeriesStalker) owner.getActivity()).durationText.setText("" + response.body().js.totalItems + " Seasons");
                    if (owner.selectedSeries.tmdb_id != null) {
                        owner.loadTmdbDetails("", owner.selectedSeries.tmdb_id.toString());
                    } else {
                        owner.loadTmdbDetails(owner.selectedSeries.getName(), "");
                    }
                } else {
                    if (owner.selectedSeries != null) {
                        if (owner.selectedSeries.tmdb_id != null) {
                            owner.loadTmdbDetails("", owner.selectedSeries.tmdb_id.toString());
                        } else {
                            owner.loadTmdbDetails(owner.selectedSeries.getName(), "");
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (owner.selectedSeries != null) {
                if (owner.selectedSeries.tmdb_id != null) {
                    owner.loadTmdbDetails("", owner.selectedSeries.tmdb_id.toString());
                } else {
                    owner.loadTmdbDetails(owner.selectedSeries.getName(), "");
                }
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Series> call, Throwable t) {
        // The failure path looks up by name only, even when tmdb_id is set.
        if (owner.selectedSeries != null) {
            owner.loadTmdbDetails(owner.selectedSeries.getName(), "");
        }
    }
}
