/*
 * Retrofit callback for a movie-info request made for one M3U movie channel. A reply is used only
 * if that channel is still activity.selectedChannel; otherwise loading restarts for the current
 * selection. The JSON info object fills a MovieInfo and the description, duration and year views,
 * and becomes part of activity.selectedMovie. A follow-up fetchMovieInfo is then issued by TMDB id
 * when one is present, or by name otherwise. A bad response, a thrown exception and a request
 * failure all fall back to fetchMovieInfo by name with activity.streamLoading cleared.
 */
package app.listeners;

import app.util.DateFormatter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.M3u.MovieInfo;
import com.torrezo.client.PremiumMoviesM3u;

import org.json.JSONObject;
import android.view.View;

public final class MovieInfoCallback2 implements Callback<String> {
    public final PremiumMoviesM3u activity;
    /**
     * The channel this request was issued for. Comparing its stream id with the selected one
     * discards replies that arrive after the selection has changed.
     */
    public final MovieChannels channels;

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Stream ids are compared case-insensitively. A mismatch skips parsing and goes to the
            // loadStreamInfo call at the end.
            if (this.channels.getStreamId().equalsIgnoreCase(this.activity.selectedChannel.getStreamId())) {
                // A null body or non-2xx status triggers the name-based fallback, but the fade-in
                // block below still runs.
                if (response.body() == null || !response.isSuccessful()) {
                    this.activity.streamLoading = false;
                    PremiumMoviesM3u.fetchMovieInfo(this.activity, "", this.channels.getName());
                } else {
                    // If the info object is missing, getJSONObject throws, which lands in the
                    // catch and its name-based fallback.
                    JSONObject jsonObject = new JSONObject((String) response.body());
                    MovieInfo movieInfo = new MovieInfo();
                    JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                    // Each key is optional and only present keys are copied. Only plot, duration
                    // and releasedate touch the views, and the year view shows N/A when
                    // releasedate is absent.
                    if (jsonObject1.has("plot")) {
                        movieInfo.setPlot(jsonObject1.getString("plot"));
                        this.activity.descriptionText.setText(jsonObject1.getString("plot"));
                    }
                    if (jsonObject1.has("duration")) {
                        movieInfo.setDuration(jsonObject1.getString("duration"));
                        this.activity.durationText.setText(jsonObject1.getString("duration"));
                    }
                    if (jsonObject1.has("rating")) {
                        movieInfo.setRating(jsonObject1.getString("rating"));
                    }
                    if (jsonObject1.has("genre")) {
                        movieInfo.setGenre(jsonObject1.getString("genre"));
                    }
                    if (jsonObject1.has("releasedate")) {
                        movieInfo.setReleasedate(jsonObject1.getString("releasedate"));
                        this.activity.yearText.setText(DateFormatter.formatReleaseDate(jsonObject1.getString("releasedate")));
                    } else {
                        this.activity.yearText.setText("N/A");
                    }
                    if (jsonObject1.has("cast")) {
                        movieInfo.setCast(jsonObject1.getString("cast"));
                    }
                    if (jsonObject1.has("director")) {
                        movieInfo.setDirector(jsonObject1.getString("director"));
                    }
                    // tmdb_id defaults to 0, and 0 is treated as no id.
                    if (jsonObject1.has("tmdb_id")) {
                        movieInfo.setTmdbId(jsonObject1.getInt("tmdb_id"));
                    } else {
                        movieInfo.setTmdbId(0);
                    }
                    // With a TMDB id the follow-up is fetched by id and streamLoading stays set.
                    // Without one, streamLoading is cleared and the follow-up goes by the selected
                    // channel's name. Integer.parseInt throws on a non-numeric stream id, which
                    // sends control to the catch.
                    if (movieInfo.getTmdbId() != 0) {
                        this.activity.selectedMovie = new Movie(movieInfo, this.channels.getName(), Integer.parseInt(this.channels.getStreamId()), this.channels.getStreamIcon(), this.channels.getContainer_extension());
                        PremiumMoviesM3u.fetchMovieInfo(this.activity, String.valueOf(movieInfo.getTmdbId()), "");
                    } else {
                        this.activity.streamLoading = false;
                        this.activity.selectedMovie = new Movie(movieInfo, this.channels.getName(), Integer.parseInt(this.channels.getStreamId()), this.channels.getStreamIcon(), this.channels.getContainer_extension());
                        PremiumMoviesM3u.fetchMovieInfo(this.activity, "", this.activity.selectedChannel.getName());
                    }
                }
                // Each of the four views is made visible and faded in over previewDelayMs only
                // while it is not yet visible, so later replies do not replay the animation.
                if (this.activity.ratingText.getVisibility() != View.VISIBLE) {
                    this.activity.ratingText.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(this.activity.previewDelayMs).repeat(0).playOn(this.activity.ratingText);
                }
                if (this.activity.descriptionText.getVisibility() != View.VISIBLE) {
                    this.activity.descriptionText.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(this.activity.previewDelayMs).repeat(0).playOn(this.activity.descriptionText);
                }
                if (this.activity.tmdbIcon.getVisibility() != View.VISIBLE) {
                    this.activity.tmdbIcon.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(this.activity.previewDelayMs).repeat(0).playOn(this.activity.tmdbIcon);
                }
                if (this.activity.ratingLayout.getVisibility() != View.VISIBLE) {
                    this.activity.ratingLayout.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(this.activity.previewDelayMs).repeat(0).playOn(this.activity.ratingLayout);
                    return;
                }
                return;
            }
            // Stale reply: loading restarts for whatever channel is selected now.
            this.activity.streamLoading = false;
            PremiumMoviesM3u.loadStreamInfo(this.activity, this.activity.selectedChannel);
        } catch (Exception exception) {
            this.activity.streamLoading = false;
            PremiumMoviesM3u.fetchMovieInfo(this.activity, "", this.channels.getName());
            exception.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        // Network or conversion failure: fall back to a name lookup for the currently selected
        // channel.
        this.activity.streamLoading = false;
        PremiumMoviesM3u.fetchMovieInfo(this.activity, "", this.activity.selectedChannel.getName());
    }


    public MovieInfoCallback2(PremiumMoviesM3u premiumMoviesM3u, MovieChannels movieChannels) {
        this.activity = premiumMoviesM3u;
        this.channels = movieChannels;
    }
}
