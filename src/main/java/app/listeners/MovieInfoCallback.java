/*
 * Retrofit callback that turns a movie info JSON string into a MovieInfo, fills the description,
 * duration and year views, stores a Movie built from it in the screen's selectedMovie and then
 * asks for detailed metadata. A known tmdb_id leads to a details request by id; otherwise, and on
 * unsuccessful responses, bad JSON or transport failure, the request goes by channel name. A
 * response for a channel that is no longer selected is dropped and the info request is sent again
 * for the current selection. streamRequested is cleared on the fallback and stale paths but not
 * when a tmdb id is found.
 */
package app.listeners;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.M3u.MovieInfo;

import org.json.JSONObject;

import app.util.DateFormatter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieInfoCallback implements Callback<String> {
    public final FormalMoviesM3u activity;
    public final MovieChannels channels;

    public MovieInfoCallback(FormalMoviesM3u activity, MovieChannels channels) {
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // Stream ids are compared ignoring case; on a mismatch no view is touched before
            // refetching for the newer selection.
            if (!channels.getStreamId().equalsIgnoreCase(activity.selectedChannel.getStreamId())) {
                activity.streamRequested = false;
                FormalMoviesM3u.fetchMovieInfo(activity, activity.selectedChannel);
                return;
            }

            if (response.body() != null && response.isSuccessful()) {
                JSONObject root = new JSONObject(response.body());
                MovieInfo info = new MovieInfo();
                // The fields sit under an "info" object; a missing "info" throws JSONException,
                // which the catch turns into a lookup by name.
                JSONObject data = root.getJSONObject("info");

                if (data.has("plot")) {
                    info.setPlot(data.getString("plot"));
                    activity.descriptionText.setText(data.getString("plot"));
                }

                if (data.has("duration")) {
                    info.setDuration(data.getString("duration"));
                    activity.durationText.setText(data.getString("duration"));
                }

                if (data.has("rating")) info.setRating(data.getString("rating"));
                if (data.has("genre")) info.setGenre(data.getString("genre"));

                if (data.has("releasedate")) {
                    info.setReleasedate(data.getString("releasedate"));
                    // DateFormatter reformats the raw releasedate for display; a missing date
                    // shows N/A, while a missing plot or duration leaves the earlier text in
                    // place.
                    activity.yearText.setText(DateFormatter.format(data.getString("releasedate")));
                } else activity.yearText.setText("N/A");

                if (data.has("cast")) info.setCast(data.getString("cast"));
                if (data.has("director")) info.setDirector(data.getString("director"));
                // org.json's getInt also accepts a numeric string; zero marks that no tmdb id is
                // known.
                if (data.has("tmdb_id")) info.setTmdbId(data.getInt("tmdb_id"));
                else info.setTmdbId(0);

                if (info.getTmdbId() != 0) {
                    // parseInt throws on a non-numeric stream id, which drops to the catch and the
                    // lookup by name.
                    activity.selectedMovie = new Movie(info,
                            channels.getName(), Integer.parseInt(channels.getStreamId()),
                            channels.getStreamIcon(), channels.getContainer_extension());

                    FormalMoviesM3u.fetchMovieDetails(activity, String.valueOf(info.getTmdbId()), "");

                } else {
                    activity.streamRequested = false;
                    activity.selectedMovie = new Movie(info,
                            channels.getName(), Integer.parseInt(channels.getStreamId()),
                            channels.getStreamIcon(), channels.getContainer_extension());

                    // The selected channel's name is used here; the guard above has shown that it
                    // matches this response's channel by stream id.
                    FormalMoviesM3u.fetchMovieDetails(activity, "", activity.selectedChannel.getName());
                }

            } else {
                activity.streamRequested = false;
                FormalMoviesM3u.fetchMovieDetails(activity, "", channels.getName());
            }

            // Each of the four views fades in only when it first becomes visible, with retryDelay
            // as the animation length; views already visible are not animated again.
            if (activity.imageRatingText.getVisibility() != View.VISIBLE) {
                activity.imageRatingText.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(activity.retryDelay).repeat(0).playOn(activity.imageRatingText);
            }

            if (activity.descriptionText.getVisibility() != View.VISIBLE) {
                activity.descriptionText.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(activity.retryDelay).repeat(0).playOn(activity.descriptionText);
            }

            if (activity.tmdbIcon.getVisibility() != View.VISIBLE) {
                activity.tmdbIcon.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(activity.retryDelay).repeat(0).playOn(activity.tmdbIcon);
            }

            if (activity.ratingLayout.getVisibility() != View.VISIBLE) {
                activity.ratingLayout.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(activity.retryDelay).repeat(0).playOn(activity.ratingLayout);
            }

        } catch (Exception e) {
            // Any exception, JSON parsing included, falls back to a details request by this
            // callback's channel name.
            activity.streamRequested = false;
            FormalMoviesM3u.fetchMovieDetails(activity, "", channels.getName());
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // On transport failure the name comes from the currently selected channel, not from the
        // channel the request was made for.
        activity.streamRequested = false;
        FormalMoviesM3u.fetchMovieDetails(activity, "", activity.selectedChannel.getName());
    }
}
