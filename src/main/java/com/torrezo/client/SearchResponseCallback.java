/*
 * Applies the "search_name" carried by a search reply to the NormalMoviesM3u screen. A non-empty
 * name is placed in the search box and used to filter backupChannels into displayedChannels. The
 * literal "null" instead restores either the current category or the full channel list. A
 * successful filter closes pendingCall a second later and then queues MoviesRunnable on
 * cleanupHandler. Failures and exceptions clear everything pending on that handler.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import app.listeners.MoviesRunnable;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.M3uChannelManager;

import org.json.JSONObject;

public final class SearchResponseCallback implements Callback<String> {
    public final NormalMoviesM3u moviesM3u;

    public SearchResponseCallback(NormalMoviesM3u normalMoviesM3u) {
        this.moviesM3u = normalMoviesM3u;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // Only runs when response.raw().code() is 200 and response.body() is non-null and non-empty.
            // Otherwise nothing happens.
            if (response.raw().code() == 200 && response.body() != null && !response.body().isEmpty()) {
                // getString throws if the key is missing; the catch then clears cleanupHandler's
                // callbacks.
                String searchName = new JSONObject(response.body()).getString("search_name");
                if (!searchName.isEmpty()) {
                    this.moviesM3u.searchEdit.setText(searchName);
                    // searchName is already known to be non-empty here, so this branch is skipped
                    // only when the name equals "null" in any letter case.
                    if (!searchName.equalsIgnoreCase("") && !searchName.isEmpty() && !searchName.equalsIgnoreCase("null")) {
                        this.moviesM3u.displayedChannels.clear();
                        for (int i = 0; i < this.moviesM3u.backupChannels.size(); i++) {
                            // The contains test already covers equality, so a channel matches when
                            // its trimmed, lower-cased name includes the trimmed, lower-cased
                            // search text; for example, "bat" matches "The Batman ".
                            if (this.moviesM3u.backupChannels.get(i).getName().trim().toLowerCase().contains(searchName.trim().toLowerCase()) || this.moviesM3u.backupChannels.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchName.trim().toLowerCase())) {
                                this.moviesM3u.displayedChannels.add(this.moviesM3u.backupChannels.get(i));
                            }
                        }
                        this.moviesM3u.channelAdapter.notifyDataSetChanged();
                        this.moviesM3u.channelGrid.invalidate();
                        // With no match the grid stays empty, the box is cleared and the method
                        // returns without queuing MoviesRunnable.
                        if (this.moviesM3u.displayedChannels.size() == 0) {
                            this.moviesM3u.searchEdit.setText("");
                            Toast.makeText(this.moviesM3u, "No Search Results Found...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        this.moviesM3u.searchEdit.setText("");
                        // One second later the pending dialog is cancelled and MoviesRunnable is
                        // queued on cleanupHandler with PortalUtils.connectTimeoutMs as its delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Dialog dialog = SearchResponseCallback.this.moviesM3u.pendingCall;
                                if (dialog != null) {
                                    dialog.cancel();
                                }
                                SearchResponseCallback.this.moviesM3u.cleanupHandler.postDelayed(new MoviesRunnable(SearchResponseCallback.this.moviesM3u), PortalUtils.connectTimeoutMs);
                            }
                        }, 1000L);
                        return;
                    } else if (!this.moviesM3u.tabNames.get(this.moviesM3u.tabIndex).equalsIgnoreCase("All")) {
                        NormalMoviesM3u normalMoviesM3u = this.moviesM3u;
                        // A tab other than "All" reloads the category named by categoryLabel's
                        // current text, not by the tab name.
                        normalMoviesM3u.loadCategoryMovies(M3uChannelManager.getNamedVodCategory(normalMoviesM3u.categoryLabel.getText().toString()));
                        return;
                    } else {
                        // The "All" tab restores every channel from allChannels and closes the
                        // pending dialog a second later, without queuing MoviesRunnable.
                        this.moviesM3u.displayedChannels.clear();
                        this.moviesM3u.displayedChannels.addAll(this.moviesM3u.allChannels);
                        this.moviesM3u.channelAdapter.notifyDataSetChanged();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Dialog dialog = SearchResponseCallback.this.moviesM3u.pendingCall;
                                if (dialog != null) {
                                    dialog.cancel();
                                }
                            }
                        }, 1000L);
                        return;
                    }
                }
                // Reached only when search_name is empty: the box and list are left untouched and
                // MoviesRunnable is queued directly.
                this.moviesM3u.cleanupHandler.postDelayed(new MoviesRunnable(this.moviesM3u), PortalUtils.connectTimeoutMs);
            }
        } catch (Exception e) {
            // Passing null removes every pending runnable and message on cleanupHandler, not only
            // those posted by this class.
            this.moviesM3u.cleanupHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        // A network failure also cancels everything queued on cleanupHandler.
        this.moviesM3u.cleanupHandler.removeCallbacksAndMessages(null);
    }
}
