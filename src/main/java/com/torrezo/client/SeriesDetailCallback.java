/*
 * Handles the response to a series detail request on the series screen. It sets the season count
 * from js.totalItems and then asks for video info, by tmdb_id when one is present and by series
 * name otherwise. A response for a series that is no longer selected is discarded, and the
 * currently selected series is requested instead. isFetching is cleared on every outcome except
 * that re-request, which sets it again.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

public final class SeriesDetailCallback implements Callback<Series> {

    public final NormalSeriesStalker stalker;
    public final String seriesId;

    @Override
    public void onFailure(Call<Series> call, Throwable t) {
        // Even on failure, video info is still requested by name, so details can load without a
        // season count.
        stalker.isFetching = false;
        SeriesDatum datum = stalker.selectedDatum;
        if (datum != null) {
            NormalSeriesStalker.fetchVideoInfo(stalker, "", datum.name);
        }
    }

    @Override
    public void onResponse(Call<Series> call, Response<Series> response) {
        try {
            stalker.isFetching = false;
            // The selection changed while loading; request the current series instead
            if (!stalker.selectedDatum.getId().equalsIgnoreCase(seriesId)){
                stalker.isFetching = true;
                NormalSeriesStalker.fetchSeriesDetails(stalker, stalker.selectedDatum.getId());

                return;

            }
            
            // currentSeries takes response.body() before the check below, so it is replaced even when
            // that check fails.
            stalker.currentSeries = response.body();
            if (response.isSuccessful() && response.body() != null) {
                // For example, totalItems 3 shows "3 Seasons" and stores "3" on the selected
                // datum.
                stalker.durationText.setText(String.valueOf(response.body().js.totalItems) + " Seasons");
                stalker.selectedDatum.setNumberOfSeasons(String.valueOf(response.body().js.totalItems));
                if (stalker.selectedDatum != null) {
                    // tmdb_id is read as an Object and passed on through toString; a null or empty
                    // value falls back to lookup by name.
                    Object o = stalker.selectedDatum.tmdb_id;
                    if (o != null) {
                        if (!o.toString().isEmpty()) {
                            NormalSeriesStalker.fetchVideoInfo(stalker, o.toString(), "");
                        } else {
                            NormalSeriesStalker.fetchVideoInfo(stalker, "", stalker.selectedDatum.name);
                        }
                    } else {
                        NormalSeriesStalker.fetchVideoInfo(stalker, "", stalker.selectedDatum.name);
                    }
                }
            } else {
                SeriesDatum datum = stalker.selectedDatum;
                if (datum != null) {
                    NormalSeriesStalker.fetchVideoInfo(stalker, "", datum.name);
                }
            }
            // Both adapters are refreshed on success and on an unsuccessful response alike, so the
            // lists show the updated datum.
            stalker.categoryAdapter.notifyDataSetChanged();
            stalker.seriesAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // On any exception, such as a null selectedDatum at the staleness check, the
            // name-based lookup runs if a datum is selected.
            stalker.isFetching = false;
            if (stalker.selectedDatum != null) {
                NormalSeriesStalker.fetchVideoInfo(stalker, "", stalker.selectedDatum.name);
            }
            e.printStackTrace();
        }
    }

    public SeriesDetailCallback(NormalSeriesStalker stalker, String str) {
        this.stalker = stalker;
        this.seriesId = str;
    }
}
