/*
 * Retrofit callback for a series detail request made from NormalSeriesM3u. On a non-empty body, it
 * first checks that the request's name and tmdbId still match selectedSeries. If the selection has
 * moved on, it requests the current series and stops. Otherwise it parses "details", fills in a
 * missing TMDB id and stores the first video's "key" as trailerUrl. It then schedules
 * trailerVolumeTask after trailerDelayMs, unless the category list or the search field has focus.
 */
package app.listeners;

import com.torrezo.client.NormalSeriesM3u;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TmdbVideosCallback implements Callback<String> {
    public final NormalSeriesM3u series;
    public final String name;
    public final String tmdbId;

    public TmdbVideosCallback(NormalSeriesM3u series, String name, String id) {
        this.series = series;
        this.name = name;
        this.tmdbId = id;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // The flag is cleared first, so every path that does not start a new request leaves it
            // false.
            this.series.detailRequested = false;
            if (response.body() != null && !response.body().isEmpty()) {

                // This check catches a stale response. If the request was made for series "A" but
                // selectedSeries is now "B", a new lookup by B's name is issued with an empty id.
                // An empty name skips the check.
                if (!this.name.equalsIgnoreCase("") && !this.name.equalsIgnoreCase(this.series.selectedSeries.getName())) {

                    this.series.detailRequested = true;
                    NormalSeriesM3u.loadTvCategory(this.series, this.series.selectedSeries.getName(), "");
                    return;
                }
                // The id check works the same way, comparing against the string form of the
                // selected series' id. A mismatch starts a new lookup by id with an empty name.
                if (!this.tmdbId.equalsIgnoreCase("") && !this.tmdbId.equalsIgnoreCase(String.valueOf(this.series.selectedSeries.getTmdbId()))) {

                    this.series.detailRequested = true;
                    NormalSeriesM3u.loadTvCategory(this.series, "", this.series.selectedSeries.getTmdbId());
                    return;
                }
                JSONObject result = new JSONObject(response.body());
                // getJSONObject throws JSONException when "details" is absent. The catch below
                // then clears detailRequested.
                JSONObject movieDetail = result.getJSONObject("details");

                // The id is filled in only when the request carried no tmdbId or the series has
                // none. For example, a details id of 1399 is stored as "1399".
                if ((this.tmdbId.equalsIgnoreCase("") || (this.series.selectedSeries.getTmdbId() == null))
                        && result.has("details") && movieDetail.has("id")) {
                    this.series.selectedSeries.setTmdbId(String.valueOf(movieDetail.getInt("id")));
                }

                if (movieDetail.has("videos")) {
                    JSONObject videos = movieDetail.getJSONObject("videos");
                    JSONArray resultArray = videos.getJSONArray("results");
                    if (resultArray.length() > 0) {
                        // Only the first video result is used.
                        videos = resultArray.getJSONObject(0);
                        this.series.trailerUrl = videos.getString("key");

                        // When the category list or the search field has focus, trailerUrl is
                        // still stored but no playback is scheduled.
                        if (this.series.categoryList.hasFocus() || this.series.searchEdit.hasFocus())
                            return;

                        this.series.trailerHandler.postDelayed(this.series.trailerVolumeTask, this.series.trailerDelayMs);
                    }
                }

            }
        } catch (Exception e) {
            this.series.detailRequested = false;
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // A failure only clears the flag, so trailerUrl keeps its previous value.
        this.series.detailRequested = false;
    }
}
