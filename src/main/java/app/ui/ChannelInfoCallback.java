package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.M3u.MovieInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DateFormatter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Applies a movie info reply to the ClassicMoviesM3u screen and to a new Movie in
 * fragment.currentMovie, then asks fetchMovieInfo for more. Every path that gives up clears
 * fragment.isLoadingChannels and falls back to a lookup by movie name.
 */
public final class ChannelInfoCallback  implements Callback<String> {
    public final ChannelFragment fragment;
    public final MovieChannels channel;

    public ChannelInfoCallback(ChannelFragment fragment, MovieChannels channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        try{

            // A reply only counts if its channel is still the selected movie, so a late reply for
            // an earlier selection cannot overwrite the current screen. On a mismatch the channel
            // info is fetched again for the current selection.
            if (channel.getStreamId().equalsIgnoreCase(fragment.selectedMovie.getStreamId())) {
                MovieInfo movieInfo = new MovieInfo();
                JSONObject jsonObject = new JSONObject(response.body());

                // A "[]" reply carries no info, so the name lookup is used instead.
                if (!response.body().equalsIgnoreCase("[]")) {
                    if (jsonObject.has("info")) {
                        JSONObject infoObject = jsonObject.getJSONObject("info");

                        // Plot, duration and release date are also shown on screen; rating, genre,
                        // cast and director are only stored.
                        if (infoObject.has("plot")) {
                            movieInfo.setPlot(infoObject.getString("plot"));
                            ((ClassicMoviesM3u) fragment.getActivity()).description.setText(infoObject.getString("plot"));
                        }
                        if(infoObject.has("duration")){
                            movieInfo.setDuration(infoObject.getString("duration"));
                            ((ClassicMoviesM3u) fragment.getActivity()).durationText.setText(infoObject.getString("duration"));
                        }
                        if(infoObject.has("rating")){
                            movieInfo.setRating(infoObject.getString("rating"));
                        }
                        if(infoObject.has("genre")){
                            movieInfo.setGenre(infoObject.getString("genre"));
                        }
                        // Without a release date the year shows "N/A", so text from an earlier
                        // movie never stays in the view.
                        if(infoObject.has("releasedate")){
                            movieInfo.setReleasedate(infoObject.getString("releasedate"));
                            ((ClassicMoviesM3u) fragment.getActivity()).year.setText(DateFormatter.formatMovieReleaseDate(infoObject.getString("releasedate")));
                        }else{
                            ((ClassicMoviesM3u) fragment.getActivity()).year.setText("N/A");
                        }
                        if(infoObject.has("backdrop_path")) {
                            //backdrop_path
                            if (infoObject.get("backdrop_path") instanceof JSONArray) {
                                JSONArray arrayBackdrop = (JSONArray) infoObject.get("backdrop_path");
                                if (arrayBackdrop.length() > 0) {
                                    ArrayList<String> SBackdrop_path = new ArrayList<>();

                                    for (int i = 0; i < arrayBackdrop.length(); i++) {
                                        SBackdrop_path.add(arrayBackdrop.getString(i));
                                    }
                                    movieInfo.setBackdrop_path(SBackdrop_path);
                                }
                            }
                        }

                        if(infoObject.has("cast")){
                            movieInfo.setCast(infoObject.getString("cast"));
                        }
                        if(infoObject.has("director")){
                            movieInfo.setDirector(infoObject.getString("director"));
                        }
                        // org.json reads a numeric string such as "603" as 603. A value that
                        // cannot be read as an int becomes 0, which the check below treats as no
                        // TMDB id.
                        if(infoObject.has("tmdb_id")){
                            try {
                                movieInfo.setTmdbId(infoObject.getInt("tmdb_id"));
                            } catch (Exception e) {
                                movieInfo.setTmdbId(0); // Default value if setting tmdb_id fails
                            }
                        } else {
                            movieInfo.setTmdbId(0); // Default value if tmdb_id is not present
                        }

                        // A stream id that is not a whole number makes parseInt throw, which ends
                        // in the catch block and the name lookup.
                        fragment.currentMovie = new Movie(movieInfo, fragment.selectedMovie.getName(), Integer.parseInt(fragment.selectedMovie.getStreamId()),
                                fragment.selectedMovie.getStreamIcon(), fragment.selectedMovie.getContainer_extension());

                        // With a TMDB id, details are fetched by id only while a network is
                        // connected; offline, nothing more is requested. Without one, the name
                        // lookup runs regardless.
                        if(movieInfo.getTmdbId() != 0) {
                            final ConnectivityManager connectivityManager = ((ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE));
                            final NetworkInfo network_info = connectivityManager.getActiveNetworkInfo();
                            final boolean isConnected = network_info != null && network_info.isConnected();
                            if(isConnected) {
                                ChannelFragment.fetchMovieInfo(fragment, "", String.valueOf(movieInfo.getTmdbId()));
                            }
                        } else{
                            ChannelFragment.fetchMovieInfo(fragment, fragment.selectedMovie.getName(), "");
                        }
                    } else {
                        fragment.isLoadingChannels = false;
                        ChannelFragment.fetchMovieInfo(fragment, fragment.selectedMovie.getName(), "");
                    }
                } else {
                    fragment.isLoadingChannels = false;
                    ChannelFragment.fetchMovieInfo(fragment, fragment.selectedMovie.getName(), "");
                }

                // Each view is shown and faded in only the first time; later replies find it
                // visible and skip the animation.
                if (((ClassicMoviesM3u) fragment.getActivity()).ratingBadge.getVisibility() != View.VISIBLE) {
                    ((ClassicMoviesM3u) fragment.getActivity()).ratingBadge.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.FadeIn)
                            .duration(fragment.maxTimeoutMs)
                            .repeat(0)
                            .playOn(((ClassicMoviesM3u) fragment.getActivity()).ratingBadge);
                }

                if (((ClassicMoviesM3u) fragment.getActivity()).description.getVisibility() != View.VISIBLE) {
                    ((ClassicMoviesM3u) fragment.getActivity()).description.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.FadeIn)
                            .duration(fragment.maxTimeoutMs)
                            .repeat(0)
                            .playOn(((ClassicMoviesM3u) fragment.getActivity()).description);
                }

                if (((ClassicMoviesM3u) fragment.getActivity()).tmdbIcon.getVisibility() != View.VISIBLE) {
                    ((ClassicMoviesM3u) fragment.getActivity()).tmdbIcon.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.FadeIn)
                            .duration(fragment.maxTimeoutMs)
                            .repeat(0)
                            .playOn(((ClassicMoviesM3u) fragment.getActivity()).tmdbIcon);
                }

                if (((ClassicMoviesM3u) fragment.getActivity()).ratingLayout.getVisibility() != View.VISIBLE) {
                    ((ClassicMoviesM3u) fragment.getActivity()).ratingLayout.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.FadeIn)
                            .duration(fragment.maxTimeoutMs)
                            .repeat(0)
                            .playOn(((ClassicMoviesM3u) fragment.getActivity()).ratingLayout);
                }

            } else{
                fragment.isLoadingChannels = false;
                ChannelFragment.fetchChannelInfo(fragment, fragment.selectedMovie);
            }

        } catch (Exception e){
            // Any parse or view error ends in the same name fallback; the null check keeps getName
            // from throwing when no movie is selected.
            fragment.isLoadingChannels = false;
            if(fragment.selectedMovie != null) {
                ChannelFragment.fetchMovieInfo(fragment, fragment.selectedMovie.getName(), "");
            }
            e.printStackTrace();
        }
    }
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A failed request falls back to the name lookup the same way.
        fragment.isLoadingChannels = false;
        if(fragment.selectedMovie != null) {
            ChannelFragment.fetchMovieInfo(fragment, fragment.selectedMovie.getName(), "");
        }
    }
}
