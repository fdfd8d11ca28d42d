package com.torrezo.client;

import com.torrezo.client.Models.M3u.MovieChannels;

import ia.b0_2;
import ia.b_2;
import ia.d;

import java.util.ArrayList;

/**
 * Adds the fetched movie list to the activity and starts MovieLoadTask.
 */
public final class MovieListCallback implements d<ArrayList<MovieChannels>> {

    public MovieListCallback(PremiumMoviesM3u movies) {
        this.activity = movies;
    }
    public final PremiumMoviesM3u activity;

    @Override
    public final void d(b_2<ArrayList<MovieChannels>> call, b0_2<ArrayList<MovieChannels>> response) {
        ArrayList<MovieChannels> M3uList = response.b;
        if (M3uList != null) {

            // Appends rather than replaces, so repeated responses accumulate in allMovies.
            this.activity.allMovies.addAll(M3uList);

            this.activity.new MovieLoadTask().execute();
        }
    }

    @Override
    public final void g(b_2<ArrayList<MovieChannels>> call, Throwable throwable) {

        // Only this path resets newlyAddedLoading; a null list leaves it unchanged.
        this.activity.newlyAddedLoading = false;
    }
}
