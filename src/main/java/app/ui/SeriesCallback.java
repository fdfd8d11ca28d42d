/*
 * Handles the series-info reply requested for one seriesId in a SeriesDetailsFragment. It clears
 * the fragment's loading flag, stores the reply, and writes the season count into the selected
 * series and the activity's duration text. It then asks for TMDB details by tmdb_id when the
 * series has one, or by name otherwise. A failed reply, an exception or a failed request still
 * leads to a TMDB lookup when a series is selected.
 */
package app.ui;

import com.torrezo.client.MoreSeriesActivity;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesCallback implements Callback<Series> {
    public final SeriesDetailsFragment owner;
    public final String seriesId;

    @Override
    public final void onResponse(Call<Series> call, Response<Series> response) {
        try {
            owner.loading = false;
            // The selection changed while this request was running, so load the current one instead
            if (!owner.selectedSeries.getId().equalsIgnoreCase(seriesId)) {
                // The loading flag goes back to true because a new fetch for the current selection
                // starts at once, and this reply is dropped.
                owner.loading = true;
                SeriesDetailsFragment.fetchSeriesInfo(owner, owner.selectedSeries.getId());
                return;
            }

            owner.series = response.body();
            if (response.isSuccessful() && response.body() != null) {

                // The season count comes from js.totalItems; for example, 3 is stored as "3" in
                // the series and shown as "3 Seasons" on screen.
                owner.selectedSeries.setNumberOfSeasons(String.valueOf(owner.series.js.totalItems));
                ((MoreSeriesActivity) owner.getActivity()).durationText.setText(String.valueOf(response.body().js.totalItems) + " Seasons");
                if (owner.selectedSeries.tmdb_id != null)
                    owner.fetchTmdbDetails("", owner.selectedSeries.tmdb_id.toString());
                else
                    owner.fetchTmdbDetails(owner.selectedSeries.getName(), "");
            } else {
                if (owner.selectedSeries == null)
                    return;
                if (owner.selectedSeries.tmdb_id != null)
                    owner.fetchTmdbDetails("", owner.selectedSeries.tmdb_id.toString());
                else
                    owner.fetchTmdbDetails(owner.selectedSeries.getName(), "");
            }
        } catch (Exception e) {
            if (owner.selectedSeries != null) {
                if (owner.selectedSeries.tmdb_id != null) {
                    owner.fetchTmdbDetails("", owner.selectedSeries.tmdb_id.toString());
                } else {
                    owner.fetchTmdbDetails(owner.selectedSeries.getName(), "");
                }
            }

            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<Series> call, Throwable t) {

        if (owner.selectedSeries != null) {
            // The failure path searches by name only, even when a tmdb_id is known.
            owner.fetchTmdbDetails(owner.selectedSeries.getName(), "");
        }
    }

    public SeriesCallback(SeriesDetailsFragment owner, String seriesId) {
        this.owner = owner;
        this.seriesId = seriesId;
    }
}
