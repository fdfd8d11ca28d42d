/*
 * Retrofit callback that takes a search term sent by the server and applies it to
 * PremiumMoviesM3u's movie list. It acts only on a status 200 response with a non-empty JSON body,
 * from which it reads "search_name". A usable term filters searchSource by name into
 * currentChannels. Once matches are found, the search dialog is closed after one second and a
 * MoviesRefreshTask is re-posted. An empty term only re-posts the refresh. Failures and exceptions
 * instead drop every pending callback on searchHandler.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import app.listeners.MoviesRefreshTask;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.M3uChannelManager;

import org.json.JSONObject;

public final class SearchResultCallback implements Callback<String> {
    public final PremiumMoviesM3u owner;

    public SearchResultCallback(PremiumMoviesM3u owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        // Passing null removes all pending callbacks and messages, so a failed request leaves no
        // refresh scheduled.
        owner.searchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Responses with any other status do nothing, and no refresh is scheduled.
            if (response.raw().code() == 200) {
                String body = response.body();
                if (body == null || body.isEmpty()) {
                    return;
                }
                // getString throws if the key is absent. The catch below then clears
                // searchHandler.
                String string = new JSONObject(response.body()).getString("search_name");
                if (!string.isEmpty()) {
                    owner.searchEdit.setText(string);
                    Handler handler;
                    Runnable runnable;
                    // Empty terms have already gone to the outer else, so this test fails only for
                    // the text "null" in any letter case. That case leads to the category
                    // fallbacks.
                    if (!string.equalsIgnoreCase("") && !string.isEmpty() && !string.equalsIgnoreCase("null")) {
                        owner.currentChannels.clear();
                        for (int i = 0; i < owner.searchSource.size(); i++) {
                            // Matching is a case-insensitive substring test after trimming both
                            // sides. For example, " star " matches "Lone Star".
                            if (owner.searchSource.get(i).getName().trim().toLowerCase().contains(string.trim().toLowerCase()) || owner.searchSource.get(i).getName().trim().toLowerCase().equalsIgnoreCase(string.trim().toLowerCase())) {
                                owner.currentChannels.add(owner.searchSource.get(i));
                            }
                        }
                        owner.movieAdapter.notifyDataSetChanged();
                        owner.chanList.invalidate();
                        // With no matches, the field is cleared and a toast is shown. The dialog
                        // is not closed and no refresh is posted.
                        if (owner.currentChannels.size() == 0) {
                            owner.searchEdit.setText("");
                            Toast.makeText(owner, "No Search Results Found...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        owner.searchEdit.setText("");
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public final void run() {
                                Dialog dialog = SearchResultCallback.this.owner.searchDialog;
                                if (dialog != null) {
                                    dialog.cancel();
                                }
                                PremiumMoviesM3u host = SearchResultCallback.this.owner;
                                // The refresh goes onto searchHandler after
                                // PortalUtils.connectTimeoutMs, counted from when the dialog
                                // closes one second after the results.
                                host.searchHandler.postDelayed(new MoviesRefreshTask(host), PortalUtils.connectTimeoutMs);
                            }
                        };
                    } else if (owner.categoryNames.get(owner.selectedCategoryIndex).equalsIgnoreCase("All")) {
                        // When the "All" category is selected, the full allMovies list is restored
                        // and the dialog closes after one second, with no refresh posted.
                        owner.currentChannels.clear();
                        owner.currentChannels.addAll(owner.allMovies);
                        owner.movieAdapter.notifyDataSetChanged();
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public final void run() {
                                Dialog dialog = SearchResultCallback.this.owner.searchDialog;
                                if (dialog != null) {
                                    dialog.cancel();
                                }
                            }
                        };
                    } else {
                        // Any other category reloads its streams using the VOD category named by
                        // catName's text. The method returns without closing the dialog.
                        owner.loadCategoryStreams(M3uChannelManager.getNamedVodCategory(owner.catName.getText().toString()));
                        return;
                    }
                    handler.postDelayed(runnable, 1000L);
                } else {
                    // An empty search_name schedules the next MoviesRefreshTask after
                    // PortalUtils.connectTimeoutMs.
                    owner.searchHandler.postDelayed(new MoviesRefreshTask(owner), PortalUtils.connectTimeoutMs);
                }
            }
        } catch(Exception e)
        {
            // Removing all pending callbacks here means an exception also ends any scheduled
            // refresh.
            owner.searchHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

}
