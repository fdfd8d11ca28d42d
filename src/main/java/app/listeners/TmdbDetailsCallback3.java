/*
 * Retrofit callback for a movie details lookup started for a given name or id. If the activity's
 * selected movie no longer matches the stored name or id, the response is dropped and a new search
 * starts for the current selection. Otherwise the details object updates tmdb_id, the trailer key
 * and the backdrop URL kept in lastQuery. The trailer runnable is then posted unless the category
 * list or the search field has focus. Errors and failed calls are ignored.
 */
package app.listeners;

import com.torrezo.client.NormalMoviesStalker;

import app.settings.PortalUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback that parses TMDb movie details JSON and updates the selected movie's tmdb_id,
 * the trailer key and the backdrop image URL of NormalMoviesStalker.
 */
public final class TmdbDetailsCallback3 implements Callback<String> {
    public final com.torrezo.client.NormalMoviesStalker stalker;
    public final String derivedTitle;
    public final String originalTitle; // original title

    /**
     * movieName is stored in originalTitle and tmdbId in derivedTitle, and the checks below
     * compare them in that pairing.
     */
    public TmdbDetailsCallback3(com.torrezo.client.NormalMoviesStalker stalker, String movieName, String tmdbId) {
        this.stalker = stalker;
        this.derivedTitle = tmdbId;
        this.originalTitle = movieName;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            com.torrezo.client.NormalMoviesStalker stalker = this.stalker;
            if (response.body() == null || response.body().isEmpty()) return;

            // The name check comes first. If a name was given and differs from the selection, a
            // name search starts and the id is not checked. An empty name falls through to the id
            // check.
            if (!this.originalTitle.equalsIgnoreCase("") &&
                    !this.originalTitle.equalsIgnoreCase(stalker.selectedDatum.getName())) {
                com.torrezo.client.NormalMoviesStalker stalker2 = this.stalker;
                stalker2.searchMovies(stalker2.selectedDatum.getName(), "");
            } else if (!this.derivedTitle.equalsIgnoreCase("") &&
                    !this.derivedTitle.equalsIgnoreCase(stalker.selectedDatum.tmdb_id.toString())) {
                com.torrezo.client.NormalMoviesStalker stalker3 = this.stalker;
                stalker3.searchMovies("", String.valueOf(stalker3.selectedDatum.tmdb_id));
            } else {
                JSONObject root = new JSONObject(response.body());
                JSONObject details = root.getJSONObject("details");

                if (details.has("id") && stalker.selectedDatum.getTmdbId() != null &&
                        !stalker.selectedDatum.getTmdbId().toString().isEmpty()) {
                    // tmdb_id is overwritten only when the selected movie already has a non-empty
                    // id.
                    stalker.selectedDatum.tmdb_id = details.getInt("id");
                }
                if (details.has("videos")) {
                    JSONArray results = details.getJSONObject("videos").getJSONArray("results");
                    if (results.length() > 0) {
                        stalker.trailerUrl = results.getJSONObject(0).getString("key");
                        if (!stalker.categoryList.hasFocus() && !stalker.searchEdit.hasFocus()) {
                            // The delayed volumeRunnable is not scheduled while the category list
                            // or the search field holds focus. The trailer key is stored either
                            // way.
                            stalker.trailerHandler.postDelayed(stalker.volumeRunnable, stalker.trailerDelay);
                        }
                    }
                }
                if (details.has("backdrop_path")) {
                    stalker.lastQuery = PortalUtils.tmdbImageBaseUrl + details.getString("backdrop_path");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }
}
