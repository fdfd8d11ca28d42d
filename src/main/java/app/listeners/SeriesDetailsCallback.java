/*
 * Handles the details reply for one series id. If the selection has moved to another series
 * meanwhile, the reply is dropped and the current series is requested instead. Otherwise the
 * season count is shown, and loadSeriesByCategory runs with the tmdb id when it is non-empty, or
 * with the series name. Every path first clears requestPending, and only the stale case sets it
 * again.
 */
package app.listeners;

import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.NormalSeriesStalkerII;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesDetailsCallback implements Callback<Series> {

    private final NormalSeriesStalkerII activity;
    private final String seriesId;

    public SeriesDetailsCallback(NormalSeriesStalkerII activity, String seriesId) {
        this.activity = activity;
        this.seriesId = seriesId;
    }

    @Override
    public final void onResponse(Call<Series> call, Response<Series> response) {
        try {
            activity.requestPending = false;
            // The selection changed while this request ran: load the current one instead
            if (!activity.selectedSeries.getId().equalsIgnoreCase(seriesId)) {
                activity.requestPending = true;
                NormalSeriesStalkerII.loadSeriesDetail(activity, activity.selectedSeries.getId());
                return;
            }

            // currentSeries takes the body even when the reply did not succeed, so it can end up
            // null.
            activity.currentSeries = response.body();
            if (response.isSuccessful() && response.body() != null) {
                activity.lengthText.setText(String.valueOf(response.body().js.totalItems) + " Seasons");
                if (activity.selectedSeries == null) {
                    return;
                }

                Object tmdbId = activity.selectedSeries.tmdb_id;
                // A non-empty tmdb id is passed with an empty name, while an empty tmdb id falls
                // back to a lookup by series name.
                if (tmdbId != null) {
                    if (!tmdbId.toString().isEmpty()) {
                        activity.loadSeriesByCategory(activity, tmdbId.toString(), "");
                    } else {
                        NormalSeriesStalkerII.loadSeriesByCategory(activity, "", activity.selectedSeries.name);
                    }
                    return;
                }
            }

            // A failed reply, a missing body or a null tmdb id all reach this point and load by
            // series name.
            if (activity.selectedSeries == null) {
                return;
            }

            NormalSeriesStalkerII.loadSeriesByCategory(activity, "", activity.selectedSeries.name);
        } catch (Exception e) {
            // On any exception the request is marked done and, if a series is selected, the
            // name-based load still runs.
            activity.requestPending = false;
            if (activity.selectedSeries != null) {
                activity.loadSeriesByCategory(activity, "", activity.selectedSeries.name);
            }

            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<Series> call, Throwable t) {
        // A network failure also falls back to the name-based load for the selected series.
        activity.requestPending = false;
        if (activity.selectedSeries != null) {
            NormalSeriesStalkerII.loadSeriesByCategory(activity, "", activity.selectedSeries.name);
        }
    }
}
