package com.torrezo.client;

import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FormalMoviesM3uCallback implements Callback<ArrayList<MovieChannels>> {
    public final FormalMoviesM3u m3u;

    public FormalMoviesM3uCallback(FormalMoviesM3u m3u) { this.m3u = m3u; }

    /**
     * Failure only clears recentLoading. Nothing is retried.
     */
    @Override public void onFailure(Call<ArrayList<MovieChannels>> call, Throwable t) {
        m3u.trailerNeedsInit = false;
    }

    @Override public void onResponse(Call<ArrayList<MovieChannels>> call, Response<ArrayList<MovieChannels>> response) {
        // A non-null body is appended, not replaced, and then processed by a new RecentMoviesTask. A
        // null body changes nothing.
        if (response.body() != null) {
            m3u.allMovies.addAll(response.body());
            m3u.new RecentMoviesTask().execute();
            return;
        }
    }
}
