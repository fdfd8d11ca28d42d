/*
 * Retrofit callback for a series-details request on the Stalker series screen. The reply is
 * accepted only when its expected name and TMDB id, where given, still match
 * activity.selectedSeries; otherwise the request is reissued for the current series with
 * requestPending set again. An accepted JSON body can fill in a missing tmdb_id, stores the first
 * video key as trailerVideoId, and may schedule the activity's enableChecker.
 */
package app.listeners;

import android.os.Handler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.NormalSeriesStalkerII;

import org.json.JSONArray;
import org.json.JSONObject;

/* ---------------------------------------------------------
   Listener / Callback / Action Classes
--------------------------------------------------------- */

public final class SeriesTrailerCallback implements Callback<String> {
    public final NormalSeriesStalkerII activity;
    /**
     * An empty expectedName or expectedTmdbId means that criterion is not checked.
     */
    public final String expectedName;
    public final String expectedTmdbId;

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            JSONObject jSONObject;
            // requestPending is cleared on every reply before any check; the mismatch branches set
            // it back to true for their new request.
            this.activity.requestPending = false;
            // A null or empty body ends the call with nothing further done.
            if (response.body() != null) {
                if (!((String) response.body()).isEmpty()) {
                    Handler handler;
                    if (this.expectedName.equalsIgnoreCase("") || this.expectedName.equalsIgnoreCase(this.activity.selectedSeries.getName())) {
                        if (this.expectedTmdbId.equalsIgnoreCase("") || this.expectedTmdbId.equalsIgnoreCase(this.activity.selectedSeries.tmdb_id.toString())) {
                            jSONObject = new JSONObject((String) response.body());
                            JSONObject details = jSONObject.getJSONObject("details");
                            // tmdb_id is filled from selected_array.id only while the series has
                            // none.
                            if (this.activity.selectedSeries.tmdb_id == null && jSONObject.has("selected_array")) {
                                JSONObject selectedArray = jSONObject.getJSONObject("selected_array");
                                if (selectedArray.has("id")) {
                                    this.activity.selectedSeries.tmdb_id = String.valueOf(selectedArray.getInt("id"));
                                }
                            }
                            if (details.has("videos")) {
                                JSONArray videos = details.getJSONObject("videos").getJSONArray("results");
                                // Only the first result's key is used; an empty results array
                                // leaves trailerVideoId unchanged.
                                if (videos.length() > 0) {
                                    this.activity.trailerVideoId = videos.getJSONObject(0).getString("key");
                                    // enableChecker is posted after enableCheckDelay only when
                                    // neither the category list nor the search field has focus.
                                    if (!this.activity.categoryList.hasFocus() && !this.activity.searchEdit.hasFocus()) {
                                        handler = this.activity.handler;
                                        Runnable enableChecker = this.activity.enableChecker;
                                        handler.postDelayed(enableChecker, this.activity.enableCheckDelay);
                                    }
                                }
                            }
                            return;
                        }
                        // Name matched but the TMDB id did not: reload using the series' current
                        // tmdb_id.
                        this.activity.requestPending = true;
                        NormalSeriesStalkerII.loadSeriesByCategory(this.activity, String.valueOf(this.activity.selectedSeries.tmdb_id), "");
                        return;
                    }
                    // Name mismatch: reload using the current series name.
                    this.activity.requestPending = true;
                    NormalSeriesStalkerII.loadSeriesByCategory(this.activity, "", this.activity.selectedSeries.getName());
                    return;
                }
            }
        } catch (Exception exception) {
            // Parse errors, such as a missing details object, clear requestPending and are
            // printed.
            this.activity.requestPending = false;
            exception.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        this.activity.requestPending = false;
    }


    public SeriesTrailerCallback(NormalSeriesStalkerII normalSeriesStalkerII, String str, String tmdbId) {
        this.activity = normalSeriesStalkerII;
        this.expectedName = str;
        this.expectedTmdbId = tmdbId;
    }
}
