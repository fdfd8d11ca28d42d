package com.torrezo.client;

import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.ArrayList;

/**
 * Appends the fetched movies to allChannels and starts MoviesAddedTask; a null body adds nothing.
 */
public final class MoviesLoadCallback implements ia.d<ArrayList<MovieChannels>> {
    public final NormalMoviesM3u movies;

    public MoviesLoadCallback(NormalMoviesM3u movies) {
        this.movies = movies;
    }

    @Override
    public final void d(ia.b_2<ArrayList<MovieChannels>> call, ia.b0_2<ArrayList<MovieChannels>> response) {
        if (response.b != null) {
            movies.allChannels.addAll(response.b);
            movies.new MoviesAddedTask().execute();
        }
    }

    /**
     * A failed request only clears isRecentLoading.
     */
    @Override
    public final void g(ia.b_2<ArrayList<MovieChannels>> call, Throwable th) {
        movies.isRecentLoading = false;
    }
}
