package com.torrezo.client;

import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.ArrayList;

public final class MoviesCallback implements ia.d<ArrayList<MovieChannels>> {

    public final NormalMoviesM3uII owner;

    public MoviesCallback(NormalMoviesM3uII moviesActivity) {

        owner = moviesActivity;

    }

    @Override
    public final void g(ia.b_2<ArrayList<MovieChannels>> call, Throwable t) {
        // On failure only the loading flag is cleared, and no movies are added.
        owner.loadingCategory = false;
    }

    @Override
    public final void d(ia.b_2<ArrayList<MovieChannels>> call, ia.b0_2<ArrayList<MovieChannels>> response) {
        ArrayList<MovieChannels> responses = response.b;
        // A null body leaves allMovies unchanged and starts no load; loadingCategory also stays as
        // it was.
        if (responses != null) {
            owner.allMovies.addAll(responses);
            owner.new LoadMoviesTask().execute();
        }

    }

}
