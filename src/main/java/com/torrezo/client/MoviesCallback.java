/*
 * Receives the movie list from a Retrofit call for the owner activity: a list is appended to
 * allMovies and a fresh RecentFilterTask is started, while a failure only clears loadingCategory.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.ArrayList;

public final class MoviesCallback implements Callback<ArrayList<MovieChannels>> {

    public final NormalMoviesM3uII owner;

    public MoviesCallback(NormalMoviesM3uII moviesActivity) {

        owner = moviesActivity;

    }

    @Override
    public final void onFailure(Call<ArrayList<MovieChannels>> call, Throwable t) {
        owner.loadingCategory = false;
    }

    @Override
    public final void onResponse(Call<ArrayList<MovieChannels>> call, Response<ArrayList<MovieChannels>> response) {
        ArrayList<MovieChannels> responses = response.body();
        // body() is null for a non-2xx response; then nothing is added and no task starts.
        if (responses != null) {
            owner.allMovies.addAll(responses);
            owner.new RecentFilterTask().execute();
        }

    }

}
