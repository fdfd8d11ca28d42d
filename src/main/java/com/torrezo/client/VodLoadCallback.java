/*
 * Handles one page of VOD items for a genre in NormalMoviesStalker. Each delivered reply first
 * clears the screen's loading flag and pops the head of its download queue. It is then dropped in
 * favour of a fresh request if the genre is no longer current, or ignored on tabs 1 to 3.
 * Otherwise the items are appended to the genre, filtered by recency for the Newly Added category,
 * copied into the screen's movies list and shown through the grid adapter; mode 1 also sets the
 * top backdrop from the first movie's screenshot. A failed call is requested again with the same
 * mode and genre.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.Vod;

public final class VodLoadCallback implements Callback<Vod> {
    /**
     * Screen whose flags, queue, lists and views this callback updates.
     */
    public final NormalMoviesStalker stalker;
    /**
     * Genre that was requested; it gathers the received items and page totals across replies.
     */
    public final com.torrezo.client.Models.Stalker.genres.GenresJ genre;
    /**
     * Passed back to loadVodList on retry; the value 1 also sets the top backdrop.
     */
    public final int mode;

    public VodLoadCallback(NormalMoviesStalker stalker, GenresJ genre, int mode) {
        this.stalker = stalker;
        this.genre = genre;
        this.mode = mode;

    }

    @Override
    public void onResponse(Call<Vod> call, Response<Vod> response) {
        try {
            // Cleared, and the queue head popped, on every delivered reply, before the reply can
            // be dropped as stale or ignored.
            stalker.loadingInProgress = false;
            if (stalker.downloadQueue.size() > 0) {
                stalker.downloadQueue.remove(0);
            }

            {
                Log.e("indexIs_in_api_call", String.valueOf(stalker.selectedTab));
                // Reply for a genre that is no longer current: its items are discarded and the
                // current category is requested with mode 1. The ids are compared ignoring case.
                if (!genre.getId().equalsIgnoreCase(stalker.currentCategory.getId())) {
                    stalker.loadVodList(1, stalker.currentCategory);
                    return;
                }
                // Tabs 1, 2 and 3 ignore the reply after the bookkeeping above.
                if (stalker.selectedTab == 1 || stalker.selectedTab == 2 || stalker.selectedTab == 3) {
                    return;
                }
                stalker.categoryTitle.setText(genre.getTitle());
                stalker.upperInfoLayout.setVisibility(View.VISIBLE);
                // Only logged; the checks below test the same two conditions separately.
                boolean success = response.isSuccessful() && response.body() != null;
                Log.e("response_success", String.valueOf(success));
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Vod vod = (Vod) response.body();
                        Log.e("ch_size", String.valueOf(vod.js.data.size()));
                        // Page totals from the server are stored on the genre and overwritten by
                        // each reply.
                        genre.setTotalItems(vod.js.totalItems);
                        genre.setMaxPageItems(vod.js.maxPageItems);
                        // The count label is set only on the first reply after firstLoad is
                        // raised; for example, 120 total items give "( 1/120 )". Titles containing
                        // "newly added" are not given the label.
                        if (stalker.firstLoad) {
                            stalker.firstLoad = false;
                            if (!stalker.currentCategory.getTitle().toLowerCase().contains("newly added")) {
                                stalker.channelsCount.setText("( 1/" + genre.getTotalItems() + " )");
                            }
                        }
                        // An empty page changes nothing else: the movies list, the adapter and the
                        // backdrop stay as they were.
                        if (!vod.js.getData().isEmpty()) {
                            // The Newly Added category only keeps titles added today, yesterday or last week
                            if (stalker.currentCategory.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                                for (int i = 0; i < vod.js.getData().size(); i++) {
                                    // The relative date text is worked out up to three times per
                                    // item; an item is kept when that text, lowercased, contains
                                    // today, yesterday or last week.
                                    if (stalker.formatRelativeDate(stalker.utils.getPublishDate(vod.js.getData().get(i).getAdded())).toLowerCase().contains("today") ||
                                            stalker.formatRelativeDate(stalker.utils.getPublishDate(vod.js.getData().get(i).getAdded())).toLowerCase().contains("yesterday") ||
                                            stalker.formatRelativeDate(stalker.utils.getPublishDate(vod.js.getData().get(i).getAdded())).toLowerCase().contains("last week")) {
                                        // Items are appended to the genre, so its list grows with
                                        // every page received.
                                        genre.addVodChannel(vod.js.getData().get(i));
                                    }
                                }
                            } else {
                                for (int i = 0; i < vod.js.getData().size(); i++) {
                                    genre.addVodChannel(vod.js.getData().get(i));
                                }
                            }
                            // movies is replaced by the genre's full accumulated list, not just
                            // this page.
                            stalker.movies.clear();
                            stalker.movies.addAll(genre.getVodChannels());
                            if (mode == 1 && stalker.movies.size() > 0) {
                                try {
                                    // A null screenshot leaves the backdrop unchanged, while an
                                    // empty one sets the plain settings colour.
                                    if (stalker.movies.get(0).getScreenshotUri() == null) {

                                    } else {
                                        if (stalker.movies.get(0).getScreenshotUri().isEmpty()) {
                                            stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                        } else {

                                            // Decoded at 3 by 5 pixels and centre-cropped, so when
                                            // set as a background it is stretched into a coarse
                                            // wash of colour rather than a readable picture.
                                            RequestBuilder<Drawable> requestBuilder =
                                                    Glide.with(stalker)
                                                            .load(stalker.movies.get(0).getScreenshotUri())
                                                            .override(3, 5)
                                                            .centerCrop();

                                            requestBuilder.into(new CustomTarget<Drawable>() {
                                                @Override
                                                public final void onLoadFailed(Drawable drawable) {
                                                    stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                                }

                                                @Override
                                                public void onLoadStarted(Drawable errorDrawable) {
                                                    // The plain colour is shown while the image loads.
                                                    stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                                }

                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {

                                                }

                                                @Override
                                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    stalker.topLayout.setBackground(resource);
                                                }
                                            });
                                        }
                                    }


                                } catch (Exception e) {
                                    // Any exception while picking the backdrop falls back to the
                                    // plain colour.
                                    stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                    e.printStackTrace();
                                }
                            }
                            // The grid adapter is created once and reused, and each reply points
                            // it at this genre.
                            if (stalker.gridAdapter == null) {
                                stalker.gridAdapter = stalker.new GameItemAdapter(stalker);
                                stalker.gridAdapter.category = genre;
                                stalker.moviesGrid.setAdapter(stalker.gridAdapter);
                            } else {
                                // When the grid is showing the list adapter, the grid adapter is
                                // detached and set again so the grid switches back to it.
                                if (stalker.moviesGrid.getAdapter() instanceof NormalMoviesStalker.MoviesListAdapter) {
                                    stalker.moviesGrid.setAdapter(null);
                                    stalker.gridAdapter.category = genre;
                                    stalker.moviesGrid.setAdapter(stalker.gridAdapter);
                                    stalker.gridAdapter.notifyDataSetChanged();
                                } else {
                                    stalker.gridAdapter.category = genre;
                                    stalker.gridAdapter.notifyDataSetChanged();
                                }
                                stalker.moviesGrid.invalidate();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Vod> call, Throwable t) {
        // The same mode and genre are requested again a second later, or at once for a call that
        // the screen cancelled itself, until the screen is destroyed. loadingInProgress stays set
        // until then, and downloadQueue is not popped on this path.
        stalker.loadingHandler.postDelayed(() -> {
            if (!stalker.isDestroyed()) {
                stalker.loadingInProgress = false;
                stalker.loadVodList(mode, genre);
            }
        }, call.isCanceled() ? 0 : 1000);
    }
}
