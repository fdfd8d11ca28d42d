/*
 * Turns the info reply for one movie into a MovieInfo, shows it on NormalMoviesM3u and starts a
 * trailer lookup. isMovieInfoRequested marks a request in flight. Every path clears it except the
 * stale-selection case, which sets it again and requests the movie now selected, so only the
 * latest selection is shown. Duration and release date are also stored on the channel itself.
 */
package com.torrezo.client;

import android.util.Log;

import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.M3u.MovieInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieInfoCallback
implements Callback<String> {
    public final NormalMoviesM3u normalMoviesM3u;
    public final MovieChannels channels;

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            this.normalMoviesM3u.isMovieInfoRequested = false;
            // the selection changed while this request was running
            if (!this.channels.getStreamId().equalsIgnoreCase(this.normalMoviesM3u.selectedChannel.getStreamId())) {
                this.normalMoviesM3u.isMovieInfoRequested = true;
                NormalMoviesM3u.fetchMovieInfo(this.normalMoviesM3u, this.normalMoviesM3u.selectedChannel);
                return;
            }
            // A null body or an unsuccessful status ends here and nothing is shown.
            if (response.body() != null) {
                boolean bl = response.isSuccessful();
                if (bl) {
                    JSONObject responseObject = new JSONObject(response.body());
                    MovieInfo movieInfo = new MovieInfo();
                    // A reply without an info object throws and lands in the catch, which clears
                    // the flag.
                    JSONObject info = responseObject.getJSONObject("info");
                    Log.e("info_json_obj", info.toString());
                    if (info.has("plot")) {
                        movieInfo.setPlot(info.getString("plot"));
                    }
                    if (info.has("duration")) {
                        movieInfo.setDuration(info.getString("duration"));
                        this.channels.setDuration(info.getString("duration"));
                    }
                    if (info.has("rating")) {
                        movieInfo.setRating(info.getString("rating"));
                    }
                    if (info.has("genre")) {
                        movieInfo.setGenre(info.getString("genre"));
                    }
                    if (info.has("releasedate")) {
                        movieInfo.setReleasedate(info.getString("releasedate"));
                        this.channels.setReleaseDate(info.getString("releasedate"));
                    }
                    if (info.has("cast")) {
                        movieInfo.setCast(info.getString("cast"));
                    }
                    if (info.has("director")) {
                        movieInfo.setDirector(info.getString("director"));
                    }
                    // Trailer sources are tried in order: a non-empty tmdb_id, then
                    // youtube_trailer, then a lookup by movie name. An empty tmdb_id also falls
                    // back to the name, and youtube_trailer is not consulted in that case.
                    if (info.has("tmdb_id")) {
                        String tmdbId = info.getString("tmdb_id");
                        if (tmdbId != null && !tmdbId.isEmpty()) {
                            // A non-numeric tmdb_id throws here, before any trailer lookup starts.
                            movieInfo.setTmdbId(Integer.parseInt(info.getString("tmdb_id")));
                        }
                        if (tmdbId != null && !tmdbId.isEmpty()) {
                            NormalMoviesM3u.fetchTrailer(this.normalMoviesM3u, tmdbId, "");
                        } else {
                            NormalMoviesM3u.fetchTrailer(this.normalMoviesM3u, "", this.channels.getName());
                        }
                    } else if (info.has("youtube_trailer")) {
                        this.normalMoviesM3u.trailerUrl = info.getString("youtube_trailer");
                        // The volume runnable is scheduled only when neither the category list nor
                        // the search box has focus.
                        if (!this.normalMoviesM3u.categoryList.hasFocus() && !this.normalMoviesM3u.searchEdit.hasFocus()) {
                            this.normalMoviesM3u.volumeHandler.postDelayed(this.normalMoviesM3u.volumeRunnable, this.normalMoviesM3u.volumeDelayMs);
                        }
                        movieInfo.setYoutube_trailer(info.getString("youtube_trailer"));
                    } else {
                        NormalMoviesM3u.fetchTrailer(this.normalMoviesM3u, "", this.channels.getName());
                    }
                    // The stream id must parse as an int; otherwise the catch runs and nothing is
                    // shown.
                    this.normalMoviesM3u.currentMovie = new Movie(movieInfo, this.channels.getName(), Integer.parseInt(this.channels.getStreamId()), this.channels.getStreamIcon(), this.channels.getContainer_extension());
                    NormalMoviesM3u.showMovieInfo(this.normalMoviesM3u, this.normalMoviesM3u.currentMovie);
                    JSONArray jSONArray;
                    // The first backdrop path, if there is one, is kept in pendingQuery. An empty
                    // array leaves pendingQuery unchanged.
                    if (info.has("backdrop_path") && (jSONArray = info.getJSONArray("backdrop_path")).length() > 0) {
                        this.normalMoviesM3u.pendingQuery = jSONArray.getString(0);
                    }
                    this.normalMoviesM3u.channelAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            return;
        }
        catch (Exception exception) {
            this.normalMoviesM3u.isMovieInfoRequested = false;
            exception.printStackTrace();
            return;
        }
    }

    public MovieInfoCallback(NormalMoviesM3u normalMoviesM3u, MovieChannels movieChannels) {
        this.normalMoviesM3u = normalMoviesM3u;
        this.channels = movieChannels;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        // A failed call only clears the flag, and the screen keeps the info it already showed.
        this.normalMoviesM3u.isMovieInfoRequested = false;
    }
}
