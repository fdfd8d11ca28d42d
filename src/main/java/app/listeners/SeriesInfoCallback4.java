/*
 * Handles the series-info reply. If the selection changed while the request was pending, it starts
 * a load for the current series instead. Otherwise it stores the raw JSON, copies release date,
 * plot, genre, backdrops, season count and tmdb id onto the selected series, then fills in and
 * fades in the detail views. Finally it chains fetchTvList: by tmdb id when one exists and the
 * network is up, otherwise by series name. Parse errors and request failures fall back to the name
 * lookup.
 */
package app.listeners;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.FormalSeriesM3u;
import com.torrezo.client.Models.M3u.SeriesChannels;

import app.util.DateFormatter;

import app.util.ErrorLogger;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesInfoCallback4 implements Callback<String> {
    public final FormalSeriesM3u formalSeries;
    public final SeriesChannels channels;

    public SeriesInfoCallback4(FormalSeriesM3u m3u, SeriesChannels channels) {
        formalSeries = m3u;
        this.channels = channels;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // channels is the series this request was made for. If another series is now selected,
            // the reply is dropped and a fresh load starts, so stale details never reach the
            // screen.
            if (!Objects.equals(channels.getSeriesId(), formalSeries.selectedSeries.getSeriesId())) {
                FormalSeriesM3u.loadSeriesInfo(formalSeries, formalSeries.selectedSeries);
            } else {
                // The raw body is kept before parsing. A body that is not valid JSON throws here
                // and goes to the name-based fallback in the catch.
                formalSeries.seriesInfoJson = response.body();
                JSONObject seriesInfoJson = new JSONObject(response.body());
                JSONObject info = seriesInfoJson.getJSONObject("info");

                // Missing or empty fields become "N/A", so the non-empty checks below pass for
                // release date, plot and genre.
                formalSeries.selectedSeries.setReleaseDate(
                        info.has("releaseDate") && !info.getString("releaseDate").isEmpty()
                                ? info.getString("releaseDate")
                                :  "N/A");

                formalSeries.selectedSeries.setPlot(
                        info.has("plot") && !info.getString("plot").isEmpty()
                                ? info.getString("plot")
                                :  "N/A");

                formalSeries.selectedSeries.setGenre(
                        info.has("genre") && !info.getString("genre").isEmpty()
                                ? info.getString("genre")
                                :  "N/A");

                // Rating is not read from this reply; the value the series already holds is shown
                // only when present.
                if (formalSeries.selectedSeries.getRating() != null && !formalSeries.selectedSeries.getRating().isEmpty()) formalSeries.imgRating.setText(formalSeries.selectedSeries.getRating());
                if (formalSeries.selectedSeries.getPlot() != null && !formalSeries.selectedSeries.getPlot().isEmpty()) formalSeries.description.setText(formalSeries.selectedSeries.getPlot());
                // The release date goes through DateFormatter rather than being shown as received.
                if (formalSeries.selectedSeries.getReleaseDate() != null && !formalSeries.selectedSeries.getReleaseDate().isEmpty()) formalSeries.year.setText(DateFormatter.formatDate(formalSeries.selectedSeries.getReleaseDate()));
                if (formalSeries.selectedSeries.getGenre() != null && !formalSeries.selectedSeries.getGenre().isEmpty()) formalSeries.genresText.setText(formalSeries.selectedSeries.getGenre());

                // getJSONArray throws when backdrop_path is absent or is not an array. Control
                // then jumps to the catch fallback, but the fields and texts above have already
                // been applied.
                JSONArray backdropPathArray = info.getJSONArray("backdrop_path");
                ArrayList<String> backdropPaths = new ArrayList<>();
                for (int i = 0; i < backdropPathArray.length(); i++) {
                    backdropPaths.add(backdropPathArray.getString(i));
                }

                // An empty array leaves the series' previous backdrop list in place.
                if (backdropPathArray.length() > 0) {
                    formalSeries.selectedSeries.setBackdrop_path(backdropPaths);
                }

                // Each detail view fades in only when first revealed, using searchDelay as the
                // duration. Views that are already visible are updated without replaying the
                // animation.
                if (formalSeries.imgRating.getVisibility() != View.VISIBLE)
                {

                    formalSeries.imgRating.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.FadeIn)
                            .duration(formalSeries.searchDelay)
                            .repeat(0)
                            .playOn(formalSeries.imgRating);
                }

                if (formalSeries.description.getVisibility() != View.VISIBLE)
                {

                    formalSeries.description.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.FadeIn)
                            .duration(formalSeries.searchDelay)
                            .repeat(0)
                            .playOn(formalSeries.description);
                }
                if (formalSeries.tmdbIcon.getVisibility() != View.VISIBLE)
                {

                    formalSeries.tmdbIcon.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.FadeIn)
                            .duration(formalSeries.searchDelay)
                            .repeat(0)
                            .playOn(formalSeries.tmdbIcon);
                }
                if (formalSeries.ratingYearAgeLayout.getVisibility() != View.VISIBLE)
                {

                    formalSeries.ratingYearAgeLayout.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.FadeIn)
                            .duration(formalSeries.searchDelay)
                            .repeat(0)
                            .playOn(formalSeries.ratingYearAgeLayout);
                }

                JSONObject episodes = seriesInfoJson.getJSONObject("episodes");
                // setNumberOfSeasons runs once per season key, in the JSON object's key iteration
                // order. The label below reads whatever value the series holds after the last
                // call.
                episodes.keys().forEachRemaining(key -> formalSeries.selectedSeries.setNumberOfSeasons(key));

                // For example, a stored value " 3 " is trimmed and shown as "3 Seasons".
                formalSeries.durationText.setText(formalSeries.selectedSeries.getNumberOfSeasons().trim() + " Seasons");

                // With a tmdb id, the lookup passes the id and an empty name, and runs only when
                // an active connection exists. Without an id, the lookup searches by series name.
                if (info.has("tmdb") && !info.getString("tmdb").isEmpty()) {
                    formalSeries.selectedSeries.setTmdbId(info.getString("tmdb"));
                    ConnectivityManager connectivityManager = (ConnectivityManager) formalSeries.getSystemService(formalSeries.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                    if (isConnected) {
                        FormalSeriesM3u.fetchTvList(formalSeries, "",  info.getString("tmdb"));
                    }
                } else {
                    FormalSeriesM3u.fetchTvList(formalSeries, formalSeries.selectedSeries.getName(), "");
                }

            }
        } catch (Exception e) {
            // The fallback lookup is guarded itself, so an exception there is printed rather than
            // thrown out of the callback.
            try {
                FormalSeriesM3u.fetchTvList(formalSeries, formalSeries.selectedSeries.getName(), "");
            } catch (Exception x) {
                x.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    @Override
    public final void onFailure(Call<String> call, Throwable error) {
        // A transport failure gets the same name-based lookup, and the error is then logged with
        // an "onFailure: " prefix.
        FormalSeriesM3u.fetchTvList(formalSeries, formalSeries.selectedSeries.getName(), "");
        ErrorLogger.log(error, new StringBuilder().append("onFailure: "), "exception");
    }
}
