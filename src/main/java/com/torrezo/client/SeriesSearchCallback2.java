/*
 * Applies a search reply to NormalSeriesM3uII. A non-empty search_name either restores the full or
 * category list or filters originalSeries into shownSeries, and on some paths another
 * SeriesLoadRunnable2 is queued on the activity's delayHandler. A failed call or any exception
 * removes every pending callback from delayHandler. A reply that is not code 200 with a non-empty
 * body does nothing.
 */
package com.torrezo.client;

import android.os.Handler;
import android.widget.Toast;

import app.listeners.SeriesLoadRunnable2;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.M3uChannelManager;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONObject;

public final class SeriesSearchCallback2 implements Callback<String> {
    public final NormalSeriesM3uII activity;

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        this.activity.delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            if (response.raw().code() == 200 && response.body() != null && !response.body().isEmpty()) {
                // The text "null" is treated below the same way as no search.
                String search_name = new JSONObject(response.body()).getString("search_name");
                if (!search_name.isEmpty()) {
                    this.activity.searchEdit.setText(search_name);
                    // a "null" search name shows the whole list again or reloads the selected category
                    if (search_name.equalsIgnoreCase("") || search_name.isEmpty() || search_name.equalsIgnoreCase("null")) {
                        // The choice uses the name at categoryIndex, while the reload looks the
                        // category up by categoryLabel's text, so both must name the same
                        // category.
                        if (!this.activity.categoryNames.get(this.activity.categoryIndex).equalsIgnoreCase("All")) {
                            this.activity.loadCategorySeries(M3uChannelManager.getNamedSeriesCategory(this.activity.categoryLabel.getText().toString()));
                            return;
                        }
                        this.activity.shownSeries.clear();
                        this.activity.shownSeries.addAll(this.activity.allSeries);
                        this.activity.adapter.notifyDataSetChanged();
                        // After one second any running searchTask is cancelled; no new
                        // SeriesLoadRunnable2 is queued on this path.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (SeriesSearchCallback2.this.activity.searchTask != null) {
                                    SeriesSearchCallback2.this.activity.searchTask.cancel();
                                }
                            }
                        }, 1000);
                    } else {
                        this.activity.shownSeries.clear();
                        // Matching is a case-insensitive substring test on trimmed names, so "war"
                        // matches "Star Wars".
                        for (int i = 0; i < this.activity.originalSeries.size(); i++) {
                            String trim = this.activity.originalSeries.get(i).getName().trim().toLowerCase();
                            String trim2 = search_name.trim().toLowerCase();
                            if (trim.contains(trim2) || this.activity.originalSeries.get(i).getName().trim().toLowerCase().equalsIgnoreCase(search_name.trim().toLowerCase())) {
                                this.activity.shownSeries.add(this.activity.originalSeries.get(i));
                            }
                        }
                        this.activity.adapter.notifyDataSetChanged();
                        this.activity.channelGrid.invalidate();
                        // With no matches the field is cleared and a toast is shown, and nothing
                        // further is scheduled.
                        if (this.activity.shownSeries.size() == 0) {
                            this.activity.searchEdit.setText("");
                            Toast.makeText(this.activity, "No Search Results Found...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        this.activity.searchEdit.setText("");
                        // After one second the searchTask is cancelled, and a new
                        // SeriesLoadRunnable2 is queued on delayHandler to run after
                        // PortalUtils.connectTimeoutMs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (SeriesSearchCallback2.this.activity.searchTask != null) {
                                    SeriesSearchCallback2.this.activity.searchTask.cancel();
                                }
                                SeriesSearchCallback2.this.activity.delayHandler.postDelayed(new SeriesLoadRunnable2(SeriesSearchCallback2.this.activity), PortalUtils.connectTimeoutMs);
                            }
                        }, 1000);
                    }
                } else {
                    // An empty search_name leaves the lists alone and only queues the next
                    // SeriesLoadRunnable2.
                    this.activity.delayHandler.postDelayed(new SeriesLoadRunnable2(this.activity), PortalUtils.connectTimeoutMs);
                }
            }
        } catch (Exception e) {
            this.activity.delayHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    public SeriesSearchCallback2(NormalSeriesM3uII normalSeriesM3uII) {
        this.activity = normalSeriesM3uII;
    }
}
