/*
 * Handles the Retrofit result of a series request for one genre on the stalker series screen,
 * sharing its request flag, download queue, current category and grid with that screen. Each
 * response clears the flag and drops the head of the queue. A response whose genre is no longer
 * the selected category is discarded and the current category is requested instead. Otherwise the
 * returned series are added to the genre, copied into the screen's list, and shown through the
 * category adapter, with the header background taken from the first screenshot for source type 1.
 * Failures retry through the screen's delay handler.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.series.Series;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class SeriesResponseCallback implements Callback<Series> {

    public final NormalSeriesStalker stalker;
    public final GenresJ genres;
    /**
     * Passed back unchanged on retry; the value 1 also turns on the header background.
     */
    public final int sourceType;

    public SeriesResponseCallback(NormalSeriesStalker stalker, GenresJ genres, int sourceType) {
        this.stalker = stalker;
        this.genres = genres;
        this.sourceType = sourceType;
    }

    @Override
    public final void onResponse(Call<Series> call, Response<Series> response) {
        try {
            // Cleared before anything else, and again in the catch, so a later request can always
            // start even if handling throws.
            stalker.isRequesting = false;
            // The head of the queue is removed for each response, whichever request it answers.
            if (stalker.downloadQueue.size() > 0) {
                stalker.downloadQueue.remove(0);
            }
            // Stale response: e.g. results for genre "5" arriving after the user moved to genre
            // "9" are dropped, and the current category is requested with argument 1.
            if (!genres.getId().equalsIgnoreCase(stalker.searchCategory.getId())) {
                stalker.loadSeriesPage(1, stalker.searchCategory);
                return;
            }
            // For category indexes 1, 2 and 3 the response is ignored beyond the flag and queue
            // updates above.
            if (stalker.categoryIndex != 1
                    && stalker.categoryIndex != 2
                    && stalker.categoryIndex != 3) {
                stalker.channelGrid.setVisibility(View.VISIBLE);
                Log.e("response_success", String.valueOf(response.isSuccessful() && response.body() != null));
                if (response.isSuccessful() && response.body() != null) {
                    Series series = response.body();
                    Log.e("ch_size", String.valueOf(series.js.data.size()));

                    genres.setTotalItems(series.js.totalItems);
                    genres.setMaxPageItems(series.js.maxPageItems);

                    // The counter is set once per first load, and not for "Newly Added", whose
                    // server total counts items the date filter below may drop.
                    if (stalker.isFirstLoad) {
                        stalker.isFirstLoad = false;
                        if (!stalker.searchCategory.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                            stalker.channelsCount.setText("( 1/"+ genres.getTotalItems() +" )");
                        }
                    }

                    if (!series.js.getData().isEmpty()) {

                        for (int i = 0; i< series.js.getData().size(); i++) {

                            // "Newly Added" only keeps series published today, yesterday or last week
                            if (stalker.searchCategory.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")){
                                // The match is a substring test on the lowercased label, so any
                                // label containing one of the three phrases passes.
                                if (stalker.formatPublishDate(stalker.utils.getPublishDate(series.js.getData().get(i).getAdded())).toLowerCase().contains("today") ||
                                        stalker.formatPublishDate(stalker.utils.getPublishDate(series.js.getData().get(i).getAdded())).toLowerCase().contains("yesterday") ||
                                        stalker.formatPublishDate(stalker.utils.getPublishDate(series.js.getData().get(i).getAdded())).toLowerCase().contains("last week")) {
                                    genres.addSeriesChannel(series.js.getData().get(i));
                                }
                            }else {
                                genres.addSeriesChannel(series.js.getData().get(i));
                            }
                        }

                        // The screen list is rebuilt from everything the genre holds, not just
                        // this response's items.
                        stalker.seriesList.clear();
                        stalker.seriesList.addAll(genres.getSeriesChannels());

                        if (sourceType == 1 && stalker.seriesList.size() > 0) {
                            try {
                                if (stalker.seriesList.get(0).getScreenshotUri() != null) {
                                    if (!stalker.seriesList.get(0).getScreenshotUri().isEmpty()) {
                                        // The first screenshot is scaled to 3 by 5 pixels and
                                        // centre-cropped, and the layout draws this tiny image
                                        // across its bounds as a blurred backdrop.
                                        RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>) Glide.with(stalker).load(stalker.seriesList.get(0).getScreenshotUri()).override(3, 5).centerCrop();
                                        requestBuilder.into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onLoadFailed(Drawable placeholder) {
                                                // The plain colour is used both while loading and on
                                                // failure, so no previous series' backdrop lingers.
                                                stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onLoadStarted(Drawable drawable) {
                                                stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                stalker.topLayout.setBackground(resource);
                                            }

                                            @Override
                                            public void onLoadCleared(Drawable placeholder) {
                                            }
                                        });
                                    } else
                                        stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                }
                            } catch (Exception e) {
                                stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                e.printStackTrace();
                            }
                        }

                        Log.e("current_channels_size", String.valueOf(stalker.seriesList.size()));

                        if (stalker.categoryAdapter == null) {
                            stalker.categoryAdapter = stalker.new CategoryAdapter();
                            stalker.categoryAdapter.category = genres;
                            stalker.channelGrid.setAdapter(stalker.categoryAdapter);
                        } else {

                            // When the grid currently shows the series adapter, it is detached and
                            // the category adapter is attached again, so the grid returns to
                            // category view rather than only refreshing data.
                            if (stalker.channelGrid.getAdapter() instanceof NormalSeriesStalker.SeriesAdapter) {
                                stalker.channelGrid.setAdapter(null);
                                stalker.categoryAdapter.category = genres;
                                stalker.channelGrid.setAdapter(stalker.categoryAdapter);
                                stalker.categoryAdapter.notifyDataSetChanged();
                            } else {
                                stalker.categoryAdapter.category = genres;
                                stalker.categoryAdapter.notifyDataSetChanged();
                            }
                            stalker.channelGrid.invalidate();
                        }
                    }
                }
            }
        } catch (Exception e) {
            stalker.isRequesting = false;
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<Series> call, Throwable t) {
        // Each failure sends another request a second later, or at once for a call that the
        // screen cancelled itself, on the handler that onDestroy clears, with no count kept here.
        stalker.delayHandler.postDelayed(() -> {
            stalker.isRequesting = false;
            // The retry reuses the original source type and genre, so if the category has changed
            // by then, the stale check in onResponse redirects to the current one.
            stalker.loadSeriesPage(sourceType, genres);
        }, call.isCanceled() ? 0 : 1000);
    }
}
