/*
 * Checks a movie details reply against the movie the activity has selected now. If the name or
 * tmdb id the request was made with no longer matches the selection, it fetches details again for
 * the current selection. Otherwise it reads the "details" object and stores its id and backdrop
 * URL on the activity. When trailer videos exist and neither the category list nor the search box
 * has focus, it also posts the activity's delayed connectionChecker.
 */
package app.listeners;

import com.torrezo.client.NormalMoviesStalkerII;

import org.json.JSONArray;
import org.json.JSONObject;

import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieDetailsCallback4 implements Callback<String>{

    public final NormalMoviesStalkerII activity;
    public final String expectedName;
    public final String expectedTmdbId;

    public MovieDetailsCallback4(NormalMoviesStalkerII moviesActivity, String name, String tmdbId) {
        this.activity = moviesActivity;
        this.expectedName = name;
        this.expectedTmdbId = tmdbId;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        this.activity.getClass();
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            this.activity.getClass();
            if (response.body() == null || response.body().isEmpty()) {
                return;
            }
            // An empty expected name means the request was made by id, so only the id test below
            // applies. A name that differs from the current selection means the reply is stale, so
            // it is dropped and a new fetch by name starts.
            if (!this.expectedName.equalsIgnoreCase("") && !this.expectedName.equalsIgnoreCase(this.activity.selectedVod.getName())) {
                this.activity.getClass();
                NormalMoviesStalkerII moviesActivity = this.activity;
                NormalMoviesStalkerII.fetchMovieByName(moviesActivity, moviesActivity.selectedVod.getName(), "");
            } else if (!this.expectedTmdbId.equalsIgnoreCase("") && !this.expectedTmdbId.equalsIgnoreCase(this.activity.selectedVod.tmdb_id.toString())) {
                this.activity.getClass();
                NormalMoviesStalkerII moviesActivity2 = this.activity;
                NormalMoviesStalkerII.fetchMovieByName(moviesActivity2, "", String.valueOf(moviesActivity2.selectedVod.tmdb_id));
            } else {
                JSONObject jSONObject = new JSONObject((String) response.body()).getJSONObject("details");
                // The id is only overwritten when the selection already carries a non-empty tmdb
                // id.
                if (jSONObject.has("id") && this.activity.selectedVod.getTmdbId() != null && !this.activity.selectedVod.getTmdbId().toString().isEmpty()) {
                    this.activity.selectedVod.tmdb_id = jSONObject.getInt("id");
                }
                if (jSONObject.has("videos")) {
                    JSONArray jSONArray = jSONObject.getJSONObject("videos").getJSONArray("results");
                    if (jSONArray.length() > 0) {
                        jSONArray.getJSONObject(0).getString("key");
                        this.activity.getClass();
                        // The delayed check is posted only while focus is on neither the category
                        // list nor the search box.
                        if (!this.activity.categoryList.hasFocus() && !this.activity.searchEdit.hasFocus()) {
                            NormalMoviesStalkerII moviesActivity3 = this.activity;
                            moviesActivity3.refreshHandler.postDelayed(moviesActivity3.connectionChecker, moviesActivity3.loadDelay);
                        }
                    }
                }
                if (jSONObject.has("backdrop_path")) {
                    this.activity.backdropUrl = PortalUtils.tmdbImageBaseUrl + jSONObject.getString("backdrop_path");
                }
            }
        } catch (Exception e) {
            this.activity.getClass();
            e.printStackTrace();
        }
    }
}
