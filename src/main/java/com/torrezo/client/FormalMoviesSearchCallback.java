/*
 * Handles a reply that carries a search term for FormalMoviesM3u and drives a polling loop on
 * searchHandler. When the term is empty, it schedules a FormalMoviesRefreshRunnable after
 * PortalUtils.connectTimeoutMs. When a term is given, it filters searchableMovies into
 * displayedChannels and, if anything matches, closes searchDialog after one second and schedules
 * the next refresh. When the term is "null" in any case, it restores the selected category or the
 * full movie list. An exception or a failed request removes everything pending on searchHandler,
 * which ends the loop until it is started again.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Handler;
import android.widget.Toast;

import app.listeners.FormalMoviesRefreshRunnable;

import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.M3uChannelManager;

import org.json.JSONObject;

public final class FormalMoviesSearchCallback implements Callback<String> {
    public final FormalMoviesM3u movies;

    public FormalMoviesSearchCallback(FormalMoviesM3u m3vAct) {
        this.movies = m3vAct;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // A reply with any code other than 200 does nothing and schedules no further refresh.
            if (response.raw().code() == 200) {
                // A null or empty response.body() stops here without touching the list or scheduling
                // another FormalMoviesRefreshRunnable.
                if (response.body() == null || response.body().isEmpty()) return;
                JSONObject jsonObject = new JSONObject(response.body());
                // A body without a "search_name" key throws, and the catch then clears
                // searchHandler.
                final String searchTerm = jsonObject.getString("search_name");
                if (searchTerm.isEmpty()) {
                    FormalMoviesM3u m3uAct = this.movies;
                    // With no term yet, the server is asked again after
                    // PortalUtils.connectTimeoutMs.
                    m3uAct.searchHandler.postDelayed(new FormalMoviesRefreshRunnable(m3uAct), PortalUtils.connectTimeoutMs);
                    return;
                }
                // The term is shown only briefly, because both result branches below clear
                // searchEdit again.
                this.movies.searchEdit.setText(searchTerm);



                // An empty term has already returned above, so only a term equal to "null" in any
                // case reaches the else branch.
                if (!searchTerm.equalsIgnoreCase("") &&
                        !searchTerm.isEmpty() &&
                        !searchTerm.equalsIgnoreCase("null")) {

                    movies.displayedChannels.clear();
                    for (int i = 0; i < this.movies.searchableMovies.size(); i++) {
                        // Both sides are trimmed and lower-cased, so the term " Star " matches the
                        // name "Star Wars". The equality test only matches names that the contains
                        // test already matched.
                        if (this.movies.searchableMovies.get(i).getName().trim().toLowerCase().contains(searchTerm.trim().toLowerCase())
                                || this.movies.searchableMovies.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchTerm.trim().toLowerCase())) {
                            this.movies.displayedChannels.add(this.movies.searchableMovies.get(i));
                        }
                    }
                    this.movies.movieAdapter.notifyDataSetChanged();
                    this.movies.channelGrid.invalidate();
                    // With no match, displayedChannels stays empty, the dialog stays open and no
                    // refresh is scheduled.
                    if (this.movies.displayedChannels.size() == 0) {
                        this.movies.searchEdit.setText("");
                        Toast.makeText(this.movies, "No Search Results Found...", Toast.LENGTH_SHORT).show();
                    } else {
                        movies.searchEdit.setText("");
                        // This delayed task runs on a new Handler, not on searchHandler, so
                        // removeCallbacksAndMessages in the catch does not cancel it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (FormalMoviesSearchCallback.this.movies.searchDialog != null) {
                                    FormalMoviesSearchCallback.this.movies.searchDialog.cancel();
                                }
                                FormalMoviesSearchCallback.this.movies.searchHandler.postDelayed(new FormalMoviesRefreshRunnable(FormalMoviesSearchCallback.this.movies), PortalUtils.connectTimeoutMs);
                            }
                        }, 1000L);
                    }

                } else {
                    // When the selected category is not "All", that category is reloaded by the
                    // name shown in categoryNameText instead of restoring allMovies.
                    if (!this.movies.categoryNames.get(this.movies.selectedCategoryIndex).equalsIgnoreCase("All")) {
                        this.movies.loadCategory(M3uChannelManager.getNamedVodCategory(movies.categoryNameText.getText().toString()));
                    } else {
                        movies.displayedChannels.clear();
                        movies.displayedChannels.addAll(movies.allMovies);
                        this.movies.movieAdapter.notifyDataSetChanged();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (FormalMoviesSearchCallback.this.movies.searchDialog != null) {
                                    FormalMoviesSearchCallback.this.movies.searchDialog.cancel();
                                }
                            }
                        }, 1000L);
                    }
                }
            }
        } catch (Exception e) {
            // Drops any refresh still pending so that a failing reply does not keep polling.
            movies.searchHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        // On network failure the polling loop is stopped the same way.
        movies.searchHandler.removeCallbacksAndMessages(null);
    }
}
