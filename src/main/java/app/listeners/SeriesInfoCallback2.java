/*
 * Handles the series-info reply for the stalker series screen, then passes on to fetchTmdbDetails
 * for more details. A reply for a series that is no longer selected is dropped, and a new request
 * is made for the current selection. On success the season count is shown with a fade-in and
 * stored on the selected series. The TMDB lookup uses tmdb_id when it is set and the series name
 * otherwise, and a failed reply or an exception falls back the same way.
 */
package app.listeners;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.Models.Stalker.series.Series;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesInfoCallback2 implements Callback<Series> {
    public final FormalSeriesStalker stalker;
    public final String seriesId;

    public SeriesInfoCallback2(FormalSeriesStalker formalSeriesStalker, String string) {
        this.stalker = formalSeriesStalker;
        this.seriesId = string;
    }

    @Override
    public final void onResponse(Call<Series> call, Response<Series> seriesResponse) {

        try {
            // The selection changed meanwhile: load the currently selected series instead
            if (!stalker.selectedSeries.getId().equalsIgnoreCase(seriesId)) {
                FormalSeriesStalker formalSeriesStalker = stalker;
                FormalSeriesStalker.fetchSeriesInfo(formalSeriesStalker, formalSeriesStalker.selectedSeries.getId());
                return;
            }
            // The body is stored before the success check, so a failed reply leaves seriesData
            // null.
            stalker.seriesData = seriesResponse.body();
            if (!seriesResponse.isSuccessful() || seriesResponse.body() == null) {
                if (stalker.selectedSeries != null) {
                    if (stalker.selectedSeries.tmdb_id != null) {
                        // fetchTmdbDetails takes a name and an id, and whichever one is unused is
                        // passed as an empty string.
                        stalker.fetchTmdbDetails(
                                "", stalker.selectedSeries.tmdb_id.toString()
                        );
                    } else {
                        stalker.fetchTmdbDetails(stalker.selectedSeries.getName(), "");
                    }
                } else {
                    return;
                }
            } else {
                // totalItems is shown as the season count, so 3 gives "3 Seasons".
                stalker.durationText.setText(String.valueOf(seriesResponse.body().js.totalItems) + " Seasons");
                YoYo.with(Techniques.FadeIn).duration(stalker.fadeDurationMs).repeat(0).playOn(stalker.durationText);
                stalker.selectedSeries.setNumberOfSeasons(String.valueOf(seriesResponse.body().js.totalItems));
                if (stalker.selectedSeries.tmdb_id != null) {
                    stalker.fetchTmdbDetails(
                            "", stalker.selectedSeries.tmdb_id.toString()
                    );
                    return;
                }
                FormalSeriesStalker formalSeriesStalker2 = stalker;
                formalSeriesStalker2.fetchTmdbDetails(
                        formalSeriesStalker2.selectedSeries.getName(), ""
                );
            }
        } catch (Exception e) {
            if (stalker.selectedSeries != null) {
                if (stalker.selectedSeries.tmdb_id != null) {
                    stalker.fetchTmdbDetails("", stalker.selectedSeries.tmdb_id.toString());
                } else {
                    stalker.fetchTmdbDetails(stalker.selectedSeries.getName(), "");
                }
            }
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<Series> call, Throwable th) {
        // A network failure falls back to the name search only, even when tmdb_id is set.
        if (stalker.selectedSeries != null) {
            stalker.fetchTmdbDetails(stalker.selectedSeries.getName(), "");
        }
    }
}
