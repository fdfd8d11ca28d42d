/*
 * Retrofit callback that feeds the fetched movie list into NormalMoviesM3u.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.ArrayList;

/**
 * Appends the fetched movies to allChannels and starts RecentChannelsTask; a null body adds nothing.
 */
public final class MoviesLoadCallback implements Callback<ArrayList<MovieChannels>> {
    public final NormalMoviesM3u movies;

    public MoviesLoadCallback(NormalMoviesM3u movies) {
        this.movies = movies;
    }

    @Override
    public final void onResponse(Call<ArrayList<MovieChannels>> call, Response<ArrayList<MovieChannels>> response) {
        // Retrofit gives a null body for a non-2xx reply, so such a reply adds nothing and does
        // not start RecentChannelsTask.
        if (response.body() != null) {
            movies.allChannels.addAll(response.body());
            movies.new RecentChannelsTask().execute();
        }
    }

    @Override
    public final void onFailure(Call<ArrayList<MovieChannels>> call, Throwable th) {
        // Only a transport failure clears isRecentLoading here; a null body leaves it unchanged.
        movies.isRecentLoading = false;
    }
}
