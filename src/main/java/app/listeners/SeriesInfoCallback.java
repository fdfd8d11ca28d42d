/*
 * Fills the PremiumSeriesM3u detail panel from a series-info JSON reply, then calls
 * PremiumSeriesM3u.loadTvLinks. A reply for a series other than the one now selected is discarded.
 * Otherwise the raw body is kept in seriesInfoJson, and release date, plot and genre are copied
 * from "info" with "N/A" as fallback. The text views, backdrop list and season count are updated,
 * and four hidden views fade in. loadTvLinks then gets the "tmdb" id or, without one, the series
 * name. Any exception and any network failure fall back to loadTvLinks by name.
 */
package app.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.PremiumSeriesM3u;

import java.util.ArrayList;
import java.util.Objects;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DateFormatter;
import app.util.ErrorLogger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesInfoCallback implements Callback<String> {

    public final PremiumSeriesM3u seriesActivity;

    public final SeriesChannels channels;

    public SeriesInfoCallback(PremiumSeriesM3u seriesActivity, SeriesChannels channels) {
        this.seriesActivity = seriesActivity;
        this.channels = channels;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // Objects.equals keeps the comparison null-safe: two null series ids count as the same
            // series.
            if (!Objects.equals(channels.getSeriesId(), seriesActivity.selectedSeries.getSeriesId())) {
                // The response belongs to another series; request the current one instead
                PremiumSeriesM3u.loadSeriesInfo(seriesActivity, seriesActivity.selectedSeries);
            } else {
                // Stored before parsing, so the raw body stays saved even when parsing below
                // fails.
                seriesActivity.seriesInfoJson = response.body();
                // A body that is not a JSON object throws here and takes the name-based fallback
                // in the catch block.
                JSONObject root = new JSONObject(response.body());
                JSONObject info = root.getJSONObject("info");
                // A missing or empty value is stored as "N/A", which is then shown like any other
                // value.
                if (info.has("releaseDate") && !info.getString("releaseDate").isEmpty()) {
                    seriesActivity.selectedSeries.setReleaseDate(info.getString("releaseDate"));
                } else {
                    seriesActivity.selectedSeries.setReleaseDate("N/A");
                }

                if (info.has("plot") && !info.getString("plot").isEmpty()) {
                    seriesActivity.selectedSeries.setPlot(info.getString("plot"));
                } else {
                    seriesActivity.selectedSeries.setPlot("N/A");
                }

                if (info.has("genre") && !info.getString("genre").isEmpty()) {
                    seriesActivity.selectedSeries.setGenre(info.getString("genre"));
                } else {
                    seriesActivity.selectedSeries.setGenre("N/A");
                }

                // Rating is not read from this reply; the view shows what selectedSeries already
                // held and keeps its old text when that is null or empty.
                if (seriesActivity.selectedSeries.getRating() != null && !seriesActivity.selectedSeries.getRating().isEmpty()) {
                    seriesActivity.imgRating.setText(seriesActivity.selectedSeries.getRating());
                }
                if (seriesActivity.selectedSeries.getPlot() != null && !seriesActivity.selectedSeries.getPlot().isEmpty()) {
                    seriesActivity.description.setText(seriesActivity.selectedSeries.getPlot());
                }
                if (seriesActivity.selectedSeries.getReleaseDate() != null && !seriesActivity.selectedSeries.getReleaseDate().isEmpty()) {
                    // DateFormatter.formatDate also receives the "N/A" fallback when no date was
                    // sent.
                    seriesActivity.year.setText(DateFormatter.formatDate(seriesActivity.selectedSeries.getReleaseDate()));
                }
                if (seriesActivity.selectedSeries.getGenre() != null && !seriesActivity.selectedSeries.getGenre().isEmpty()) {
                    seriesActivity.genresText.setText(seriesActivity.selectedSeries.getGenre());
                }
                // getJSONArray throws when "backdrop_path" is missing or not an array. The catch
                // then calls loadTvLinks by name, and the fade-ins, season count and tmdb lookup
                // below are skipped, while text already set stays.
                JSONArray backdropArray = info.getJSONArray("backdrop_path");
                ArrayList<String> backdropPathList = new ArrayList<>();
                int i = 0;
                while (i < backdropArray.length()) {
                    backdropPathList.add(backdropArray.getString(i));
                    i++;
                }

                // An empty array leaves the series' earlier backdrop list in place.
                if (backdropArray.length() > 0) {
                    seriesActivity.selectedSeries.setBackdrop_path(backdropPathList);
                }

                // Each view fades in only when it was not yet visible, so a later reply for the
                // same screen does not replay the animation.
                if (seriesActivity.imgRating.getVisibility() != View.VISIBLE) {
                    seriesActivity.imgRating.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(seriesActivity.delayMillis).repeat(0).playOn(seriesActivity.imgRating);

                }
                if (seriesActivity.description.getVisibility() != View.VISIBLE) {
                    seriesActivity.description.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(seriesActivity.delayMillis).repeat(0).playOn(seriesActivity.description);
                }
                if (seriesActivity.tmdbIcon.getVisibility() != View.VISIBLE) {
                    seriesActivity.tmdbIcon.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(seriesActivity.delayMillis).repeat(0).playOn(seriesActivity.tmdbIcon);
                }
                if (seriesActivity.ratingLayout.getVisibility() != View.VISIBLE) {
                    seriesActivity.ratingLayout.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(seriesActivity.delayMillis).repeat(0).playOn(seriesActivity.ratingLayout);
                }

                // Every key of "episodes" is written in turn, so the last key the iterator yields
                // wins: keys "1", "2", "3" in that order leave "3" and show "3 Seasons".
                root.getJSONObject("episodes").keys().forEachRemaining(new Consumer<String>() {
                    @Override
                    public void accept(String o) {
                        seriesActivity.selectedSeries.setNumberOfSeasons(o);
                    }
                });
                // If "episodes" has no keys the earlier value is shown, and a null one throws into
                // the catch block.
                seriesActivity.durationText.setText(seriesActivity.selectedSeries.getNumberOfSeasons().trim() + " Seasons");
                // With a tmdb id but no active connection, loadTvLinks is not called at all.
                if (info.has("tmdb") && !info.getString("tmdb").isEmpty()) {
                    seriesActivity.selectedSeries.setTmdbId(info.getString("tmdb"));
                    ConnectivityManager connMgr = (ConnectivityManager) seriesActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    boolean isConnected = networkInfo != null && networkInfo.isConnected();
                    if (isConnected) {
                        PremiumSeriesM3u.loadTvLinks(seriesActivity, "", info.getString("tmdb"));
                    }
                } else {
                    PremiumSeriesM3u.loadTvLinks(seriesActivity, seriesActivity.selectedSeries.getName(), "");
                }
            }
        } catch (Exception e) {
            // The fallback has its own try, so an error in it is printed instead of escaping the
            // callback.
            try {
                PremiumSeriesM3u.loadTvLinks(seriesActivity, seriesActivity.selectedSeries.getName(), "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable exception) {
        // Network failures take the same fallback as parse errors, looking links up by series
        // name.
        PremiumSeriesM3u.loadTvLinks(seriesActivity, seriesActivity.selectedSeries.getName(), "");
        ErrorLogger.logFailure(exception, new StringBuilder().append("onFailure: "), "exception");
    }
}
