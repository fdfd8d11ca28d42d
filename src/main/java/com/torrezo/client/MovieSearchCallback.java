/*
 * Applies a search term that the server returns for the NormalMoviesM3uII screen. A non-empty term
 * other than "null" filters the visible movies into displayedChannels by name. A "null" term
 * restores either the current category or the full movie list, and an empty term just schedules
 * another MoviesM3uRefreshRunnable. Follow-up work goes through movies.taskHandler, and an
 * exception or a failed request removes every pending message from that handler.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Handler;
import android.widget.Toast;

import app.listeners.MoviesM3uRefreshRunnable;

import com.torrezo.client.Models.M3u.M3uChannelManager;

import org.json.JSONObject;

import app.settings.PortalUtils;

public final class MovieSearchCallback implements Callback<String> {
    public final NormalMoviesM3uII movies;

    public MovieSearchCallback(NormalMoviesM3uII movies) {
        this.movies = movies;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        Handler handler;
        Runnable runnable;
        try {
            // Only an HTTP 200 with a non-empty body is processed; anything else returns without
            // scheduling further work. A reply without a search_name key throws and lands in the
            // catch.
            if (response.raw().code() == 200 && response.body() != null && !response.body().isEmpty()) {
                String string = new JSONObject(response.body()).getString("search_name");
                if (!string.isEmpty()) {
                    movies.searchEdit.setText(string);
                    if (!string.equalsIgnoreCase("") && !string.isEmpty() && !string.equalsIgnoreCase("null")) {
                        movies.displayedChannels.clear();
                        // Matching is case-insensitive on trimmed text: the term " Batman " keeps
                        // a movie named "The Batman".
                        for (int i = 0; i < movies.visibleChannels.size(); i++) {
                            if (movies.visibleChannels.get(i).getName().trim().toLowerCase().contains(string.trim().toLowerCase()) || movies.visibleChannels.get(i).getName().trim().toLowerCase().equalsIgnoreCase(string.trim().toLowerCase())) {
                                movies.displayedChannels.add(movies.visibleChannels.get(i));
                            }
                        }
                        movies.channelAdapter.notifyDataSetChanged();
                        movies.channelGrid.invalidate();
                        // With no matches the method stops here, after clearing the field and
                        // showing a toast, so no refresh is scheduled.
                        if (movies.displayedChannels.size() == 0) {
                            movies.searchEdit.setText("");
                            Toast.makeText(movies, "No Search Results Found...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        movies.searchEdit.setText("");
                        handler = new Handler();
                        // After one second this cancels searchCall and schedules
                        // MoviesM3uRefreshRunnable to run after PortalUtils.connectTimeoutMs.
                        runnable = new Runnable() {
                            @Override
                            public final void run() {
                                if (movies.searchCall != null) {
                                    movies.searchCall.cancel();
                                }
                                movies.taskHandler.postDelayed(new MoviesM3uRefreshRunnable(movies), PortalUtils.connectTimeoutMs);
                            }
                        };
                    } else if (!movies.categoryNames.get(movies.selectedTabIndex).equalsIgnoreCase("All")) {
                        movies.loadCategoryStreams(M3uChannelManager.getNamedVodCategory(movies.categoryText.getText().toString()));
                        return;
                    } else {
                        // On the All tab the full allMovies list is restored and searchCall is
                        // cancelled after one second, with no refresh scheduled.
                        movies.displayedChannels.clear();
                        movies.displayedChannels.addAll(movies.allMovies);
                        movies.channelAdapter.notifyDataSetChanged();
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public final void run() {
                                if (movies.searchCall != null) {
                                    movies.searchCall.cancel();
                                }
                            }
                        };
                    }
                    handler.postDelayed(runnable, 1000L);
                } else {
                    // An empty term leaves the list unchanged and only schedules the next refresh.
                    movies.taskHandler.postDelayed(new MoviesM3uRefreshRunnable(movies), PortalUtils.connectTimeoutMs);
                }
            }
        } catch (Exception e) {
            movies.taskHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        movies.taskHandler.removeCallbacksAndMessages(null);
    }
}
