/*
 * Receives a movie list from a Retrofit call for PremiumMoviesM3u. A non-null body is appended to
 * allMovies before the sort task starts, so the task sees the new items. A failed call only clears
 * newlyAddedLoading.
 */
package com.torrezo.client;

import com.torrezo.client.Models.M3u.MovieChannels;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;

/**
 * Adds the fetched movie list to the activity and starts PublishDateSortTask.
 */
public final class MovieListCallback implements Callback<ArrayList<MovieChannels>> {

    public MovieListCallback(PremiumMoviesM3u movies) {
        this.activity = movies;
    }
    public final PremiumMoviesM3u activity;

    @Override
    public final void onResponse(Call<ArrayList<MovieChannels>> call, Response<ArrayList<MovieChannels>> response) {
        ArrayList<MovieChannels> M3uList = response.body();
        // A null body, as Retrofit returns for an error status, adds nothing and leaves
        // newlyAddedLoading unchanged.
        if (M3uList != null) {

            // addAll appends, so each successful response adds to the movies already held.
            this.activity.allMovies.addAll(M3uList);

            this.activity.new PublishDateSortTask().execute();
        }
    }

    @Override
    public final void onFailure(Call<ArrayList<MovieChannels>> call, Throwable throwable) {

        this.activity.newlyAddedLoading = false;
    }
}
