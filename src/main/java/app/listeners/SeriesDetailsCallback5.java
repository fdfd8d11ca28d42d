/*
 * Handles the response to a series details request. It first clears detailRequested, then compares
 * the request's name and TMDB id with the series selected now. If the selection changed, it marks
 * a new request and posts an event for the current name or id. If the request still matches, it
 * parses the JSON and fills in a missing TMDB id from details.id. When videos exist and neither
 * the category list nor the search box has focus, it schedules liveCheckTask after trailerDelay.
 */
package app.listeners;

import com.torrezo.client.NormalSeriesM3uII;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesDetailsCallback5 implements Callback<String> {
    public final NormalSeriesM3uII activity;
    public final String seriesName;
    public final String tmdbId;

    public SeriesDetailsCallback5(NormalSeriesM3uII activity, String seriesName, String tmdbId) {
        this.activity = activity;
        this.seriesName = seriesName;
        this.tmdbId = tmdbId;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            this.activity.detailRequested = false;
            // A null or empty body leaves the flag cleared and does nothing else.
            if (response.body() != null && !response.body().isEmpty()) {
                // An empty seriesName skips this check. Example: a request for "A" answered while
                // "B" is selected is reposted with the name "B".
                if (!this.seriesName.equalsIgnoreCase("") && !this.seriesName.equalsIgnoreCase(this.activity.selectedSeries.getName())) {
                    this.activity.detailRequested = true;
                    NormalSeriesM3uII.postEvent(this.activity, this.activity.selectedSeries.getName(), "");
                } else if (this.tmdbId.equalsIgnoreCase("") || this.tmdbId.equalsIgnoreCase(String.valueOf(this.activity.selectedSeries.getTmdbId()))) {
                    JSONObject jSONObject = new JSONObject(response.body());
                    JSONObject jSONObject2 = jSONObject.getJSONObject("details");
                    // The id is copied only when the request had no id or the series has none. The
                    // JSON "id" is read as an int and stored as text.
                    if (((this.tmdbId.equalsIgnoreCase("") || this.activity.selectedSeries.getTmdbId() == null) && jSONObject.has("details")) && jSONObject2.has("id")) {
                        this.activity.selectedSeries.setTmdbId(String.valueOf(jSONObject2.getInt("id")));
                    }
                    if (jSONObject2.has("videos")) {
                        JSONArray jSONArray = jSONObject2.getJSONObject("videos").getJSONArray("results");
                        // Only a non-empty results array leads to the delayed task being
                        // scheduled.
                        if (jSONArray.length() > 0) {
                            jSONArray.getJSONObject(0).getString("key");
                            // Nothing is scheduled while the category list or the search box has
                            // focus.
                            if (!this.activity.categoryList.hasFocus() && !this.activity.searchEdit.hasFocus()) {
                                this.activity.handler.postDelayed(this.activity.liveCheckTask, this.activity.trailerDelay);
                            }
                        }
                    }
                } else {
                    // On an id mismatch, the request is repeated with the selected series' TMDB id
                    // and an empty name.
                    this.activity.detailRequested = true;
                    NormalSeriesM3uII.postEvent(this.activity, "", this.activity.selectedSeries.getTmdbId());
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing key, clears the flag so that a later request
            // can still be made.
            this.activity.detailRequested = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        // A network failure also clears the flag, and no retry is made.
        this.activity.detailRequested = false;
    }
}
