/*
 * Parses a series-info JSON reply for the series browse screen and fills the selected series and
 * the ClassicSeriesM3u activity's detail views from it. A reply for a series that is no longer
 * selected is dropped, and the current selection is requested through loadSeriesDetails. Otherwise
 * the release date, plot, genre, backdrops and season count are stored, the views are filled and
 * faded in, and loadEpisodes is started. A parse failure falls back to loadEpisodes by series
 * name.
 */
package app.ui;

import android.view.View;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.ClassicSeriesM3u;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DateFormatter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the series-info response for the series id it was created with. Every path that ends the
 * details load clears fragment.loadingSeries, except a successful parse, which goes on to load
 * episodes.
 */
public final class SeriesInfoCallback implements Callback<String> {
    /**
     * Series id the request was made for, compared with the current selection when the reply
     * arrives.
     */
    public final int seriesId;
    public final SeriesBrowseFragment fragment;

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // On a network failure no episodes are requested.
        this.fragment.loadingSeries = false;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Another series was selected meanwhile: request the details of that one instead
            if (!Objects.equals(this.seriesId, this.fragment.selectedSeries.getSeriesId())) {
                this.fragment.loadingSeries = false;

                // The stale body is never parsed, so nothing from it reaches selectedSeries.
                SeriesBrowseFragment.loadSeriesDetails(this.fragment, this.fragment.selectedSeries.getSeriesId());
                return;
            }

            // The raw body is stored on the fragment before parsing, so it is kept even if the
            // JSON below fails to parse.
            this.fragment.detailsResponse = response.body();
            JSONObject jsObject = new JSONObject(response.body());
            // A missing info object throws here and lands in the catch below.
            JSONObject jsInfo = jsObject.getJSONObject("info");
            
            SeriesInfoCallback cb = this;
            // Each field falls back to N/A when its key is absent or empty; the has check avoids
            // the exception that getString throws on a missing key.
            cb.fragment.selectedSeries.setReleaseDate(jsInfo.has("releaseDate") && !jsInfo.getString("releaseDate").isEmpty()
                    ? jsInfo.getString("releaseDate") : "N/A");
            
            cb.fragment.selectedSeries.setPlot(jsInfo.has("plot") && !jsInfo.getString("plot").isEmpty()
                    ? jsInfo.getString("plot") : "N/A");
            
            cb.fragment.selectedSeries.setGenre(jsInfo.has("genre") && !jsInfo.getString("genre").isEmpty()
                    ? jsInfo.getString("genre") : "N/A");
            
            // The rating is not taken from this reply; this only shows whatever value the series
            // already holds.
            if (!(cb.fragment.selectedSeries.getRating() == null || cb.fragment.selectedSeries.getRating().isEmpty())) {
                ((ClassicSeriesM3u) cb.fragment.getActivity()).imgRating.setText(cb.fragment.selectedSeries.getRating());
            }
            
            if (!(cb.fragment.selectedSeries.getPlot() == null || cb.fragment.selectedSeries.getPlot().isEmpty())) {
                ((ClassicSeriesM3u) cb.fragment.getActivity()).description.setText(cb.fragment.selectedSeries.getPlot());
            }
            if (!(cb.fragment.selectedSeries.getReleaseDate() == null || cb.fragment.selectedSeries.getReleaseDate().isEmpty())) {
                ((ClassicSeriesM3u) cb.fragment.getActivity()).year.setText(DateFormatter.formatDate(cb.fragment.selectedSeries.getReleaseDate()));
            }
            if (!(cb.fragment.selectedSeries.getGenre() == null || cb.fragment.selectedSeries.getGenre().isEmpty())) {
                ((ClassicSeriesM3u) cb.fragment.getActivity()).movieInfo.setText(cb.fragment.selectedSeries.getGenre());
            }
            
            // A visibility of 0 is View.VISIBLE, so each block fades a view in only when it
            // becomes visible and leaves an already visible view alone on later replies.
            if (((ClassicSeriesM3u) cb.fragment.getActivity()).imgRating.getVisibility() != 0) {
                ((ClassicSeriesM3u) cb.fragment.getActivity()).imgRating.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(cb.fragment.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) cb.fragment.getActivity()).imgRating);
            }
            if (((ClassicSeriesM3u) cb.fragment.getActivity()).description.getVisibility() != 0) {
                ((ClassicSeriesM3u) cb.fragment.getActivity()).description.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(cb.fragment.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) cb.fragment.getActivity()).description);
            }
            
            if (((ClassicSeriesM3u) cb.fragment.getActivity()).tmdbIcon.getVisibility() != 0) {
                ((ClassicSeriesM3u) cb.fragment.getActivity()).tmdbIcon.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(cb.fragment.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) cb.fragment.getActivity()).tmdbIcon);
            }
            if (((ClassicSeriesM3u) cb.fragment.getActivity()).ratingLengthYearAgeLayout.getVisibility() != 0) {
                ((ClassicSeriesM3u) cb.fragment.getActivity()).ratingLengthYearAgeLayout.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(cb.fragment.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) cb.fragment.getActivity()).ratingLengthYearAgeLayout);
            }
            // The selection hid the year, genres and season count inside the row: they show again with it
            ((ClassicSeriesM3u) cb.fragment.getActivity()).year.setVisibility(View.VISIBLE);
            ((ClassicSeriesM3u) cb.fragment.getActivity()).movieInfo.setVisibility(View.VISIBLE);
            ((ClassicSeriesM3u) cb.fragment.getActivity()).durationText.setVisibility(View.VISIBLE);
            
            // backdrop_path is required: a missing key throws into the catch after the text fields
            // above have already been set.
            JSONArray js_array = jsInfo.getJSONArray("backdrop_path");
            ArrayList<String> posters = new ArrayList<>();
            for (int i = 0; i < js_array.length(); i++) {
                posters.add(js_array.getString(i));
            }
            
            // An empty array keeps the series' previous backdrops instead of clearing them.
            if (js_array.length() > 0) {
                cb.fragment.selectedSeries.setBackdrop_path(posters);
            }
            
            JSONArray infoArray = jsObject.getJSONArray("seasons");
            // The season count is the length of the top-level seasons array, so three entries give
            // 3 Seasons.
            cb.fragment.selectedSeries.setNumberOfSeasons(String.valueOf(infoArray.length()));
            ((ClassicSeriesM3u) cb.fragment.getActivity()).durationText.setText(cb.fragment.selectedSeries.getNumberOfSeasons() + " Seasons");
            
            // With a non-empty "tmdb" key, episodes are looked up by that id with an empty name. Otherwise
            // they are looked up by series name with an empty id.
            if (jsInfo.has("tmdb") && !jsInfo.getString("tmdb").isEmpty()) {
                // The tmdb id is stored on the series before loadEpisodes reads it back through
                // getTmdbId.
                cb.fragment.selectedSeries.setTmdbId(jsInfo.getString("tmdb"));
                
                SeriesBrowseFragment.loadEpisodes(cb.fragment, "", cb.fragment.selectedSeries.getTmdbId());

            } else {
                SeriesBrowseFragment.loadEpisodes(cb.fragment, cb.fragment.selectedSeries.getName(), "");

            }
        } catch (Exception e) {
            // Any parse error clears loadingSeries and still tries loadEpisodes by series name
            // with an empty id.
            this.fragment.loadingSeries = false;
            try {
                // This retry has its own try, so a second failure, such as selectedSeries being
                // null, is logged without hiding the first exception.
                SeriesBrowseFragment.loadEpisodes(this.fragment, this.fragment.selectedSeries.getName(), "");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Builds a callback bound to one fragment and to the id of the series being requested.
     */
    public SeriesInfoCallback(SeriesBrowseFragment fragment, int seriesId) {
        this.fragment = fragment;
        this.seriesId = seriesId;
    }
}
