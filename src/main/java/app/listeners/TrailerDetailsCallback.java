/*
 * Handles the details reply to a trailer request. isMovieInfoRequested is cleared on every reply,
 * set again whenever a fresh request is sent because the title or TMDB id no longer matches the
 * current movie, and cleared on failure or exception. For the matching movie, it parses the
 * details JSON and stores the id, the first video key as trailerUrl, and the backdrop URL.
 */
package app.listeners;

import com.torrezo.client.NormalMoviesM3u;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Movie details callback: stores the TMDB id, trailer key and backdrop of the selected movie
public final class TrailerDetailsCallback implements Callback<String> {
    public final NormalMoviesM3u movieActivity;
    public final String requestedTitle;
    public final String requestedTmdbId;

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            movieActivity.isMovieInfoRequested = false;
            // An empty or missing body ends here, with the flag already cleared and nothing
            // stored.
            if (response.body() == null || response.body().isEmpty()) {
                return;
            }
            // The selection changed while the request was running: ask again for the current movie
            if (!requestedTitle.equalsIgnoreCase("") && !requestedTitle.equalsIgnoreCase(movieActivity.selectedChannel.getName())) {
                movieActivity.isMovieInfoRequested = true;
                NormalMoviesM3u.fetchTrailer(movieActivity, movieActivity.selectedChannel.getName(), "");
                return;
            }
            // A current TMDB id of 0 accepts any reply; otherwise a differing id triggers a new
            // request by id.
            if (!requestedTmdbId.equalsIgnoreCase("") && movieActivity.currentMovie.getInfo().getTmdbId() != 0 && !requestedTmdbId.equalsIgnoreCase(String.valueOf(movieActivity.currentMovie.getInfo().getTmdbId()))) {
                movieActivity.isMovieInfoRequested = true;
                NormalMoviesM3u.fetchTrailer(movieActivity, "", String.valueOf(movieActivity.currentMovie.getInfo().getTmdbId()));
                return;
            }
            // getJSONObject throws when "details" is absent or the body is not JSON, and the catch
            // below handles it.
            JSONObject details = new JSONObject(response.body()).getJSONObject("details");
            if (details.has("id")) {
                movieActivity.currentMovie.getInfo().setTmdbId(details.getInt("id"));
            }
            if (details.has("videos")) {
                JSONArray videos = details.getJSONObject("videos").getJSONArray("results");
                if (videos.length() > 0) {
                    // Only the first result's key is used; all results are kept as JSON text in
                    // the movie's YouTube trailer field.
                    movieActivity.trailerUrl = videos.getJSONObject(0).getString("key");
                    // volumeRunnable is scheduled after volumeDelayMs only when neither the
                    // category list nor the search field has focus.
                    if (!movieActivity.categoryList.hasFocus() && !movieActivity.searchEdit.hasFocus()) {
                        movieActivity.volumeHandler.postDelayed(movieActivity.volumeRunnable, movieActivity.volumeDelayMs);
                    }
                    movieActivity.currentMovie.getInfo().setYoutube_trailer(videos.toString());
                }
            }
            if (details.has("backdrop_path")) {
                // The backdrop URL is tmdbImageBaseUrl joined with backdrop_path; it is kept in
                // pendingQuery and as the only entry of the movie's backdrop list.
                movieActivity.pendingQuery = PortalUtils.tmdbImageBaseUrl + details.getString("backdrop_path");
                ArrayList<String> backdropPaths = new ArrayList<>();
                backdropPaths.add(movieActivity.pendingQuery);
                movieActivity.currentMovie.getInfo().setBackdrop_path(backdropPaths);
            }
        } catch (Exception e) {
            movieActivity.isMovieInfoRequested = false;
            e.printStackTrace();
        }
    }

    public TrailerDetailsCallback(NormalMoviesM3u movieActivity, String requestedTitle, String requestedTmdbId) {
        this.movieActivity = movieActivity;
        this.requestedTitle = requestedTitle;
        this.requestedTmdbId = requestedTmdbId;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        movieActivity.isMovieInfoRequested = false;
    }
}
