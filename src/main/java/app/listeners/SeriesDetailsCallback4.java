/*
 * Handles a series details reply for the premium series screen. A reply for a series that is no
 * longer selected is dropped, and the current series is requested instead. On success it shows the
 * season count. In every outcome except a stale reply, it then asks for TMDB details of the
 * selected series when one is set.
 */
package app.listeners;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.PremiumSeriesStalker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesDetailsCallback4 implements Callback<Series> {

    public final PremiumSeriesStalker stalker;
    public final String seriesId;

    public SeriesDetailsCallback4(PremiumSeriesStalker stalker, String seriesId) {
        this.stalker = stalker;
        this.seriesId = seriesId;
    }

    @Override
    public void onResponse(Call<Series> call, Response<Series> seriesResponse) {
        try {
            // The selection changed while the request was running: load the current series instead
            if (!this.stalker.selectedSeries.getId().equalsIgnoreCase(this.seriesId)) {
                PremiumSeriesStalker.loadSeriesDetails(this.stalker, this.stalker.selectedSeries.getId());
                return;
            }

            // This is stored before the success check, so seriesData can end up null after a
            // failed reply.
            this.stalker.seriesData = seriesResponse.body();

            if (seriesResponse.isSuccessful() && seriesResponse.body() != null) {
                // totalItems is used as the season count. For example, 4 is saved as "4", shown as
                // "4 Seasons" and faded in over fadeDurationMs.
                this.stalker.selectedSeries.setNumberOfSeasons(String.valueOf(seriesResponse.body().js.totalItems));

                stalker.durationText.setText(String.valueOf(seriesResponse.body().js.totalItems) + " Seasons");
                YoYo.with(Techniques.FadeIn).duration(stalker.fadeDurationMs).repeat(0).playOn(stalker.durationText);

                // A known tmdb_id is passed with an empty name; otherwise the series name is
                // passed with an empty id.
                if (stalker.selectedSeries.tmdb_id != null) {
                    stalker.fetchTmdbDetails("", stalker.selectedSeries.tmdb_id.toString());
                } else {
                    stalker.fetchTmdbDetails(stalker.selectedSeries.getName(), "");
                }
            } else {
                if (stalker.selectedSeries == null)
                    return;

                if (stalker.selectedSeries.tmdb_id != null) {
                    stalker.fetchTmdbDetails("", stalker.selectedSeries.tmdb_id.toString());
                } else {
                    stalker.fetchTmdbDetails(stalker.selectedSeries.getName(), "");
                }
            }
        } catch (Exception ex) {
            // Errors while handling the reply still trigger the same TMDB lookup when a series is
            // selected.
            if (stalker.selectedSeries != null) {
                if (stalker.selectedSeries.tmdb_id != null) {
                    stalker.fetchTmdbDetails("", stalker.selectedSeries.tmdb_id.toString());
                } else {
                    stalker.fetchTmdbDetails(stalker.selectedSeries.getName(), "");
                }
            }

            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Series> call, Throwable t) {
        // On a network failure the lookup always uses the name, even when tmdb_id is set.
        if (stalker.selectedSeries != null) {
            stalker.fetchTmdbDetails(stalker.selectedSeries.getName(), "");
        }
    }
}
