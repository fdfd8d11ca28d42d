/*
 * Retrofit callback for one page of series in a genre, used by NormalSeriesStalkerII. It clears
 * isLoading and drops the head of requestQueue. If the user has since picked a different genre, it
 * discards the page and requests mode 1 for the selected genre. Otherwise the page's items are
 * added to the genre, and seriesList is rebuilt from the genre's stored channels. In mode 1 the
 * first series' screenshot also becomes the topLayout background. Finally GenreSeriesAdapter is
 * attached to the grid or refreshed.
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

import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

public final class SeriesListCallback implements Callback<Series> {
    /**
     * Passed back to loadSeries on a retry. Only value 1 triggers the background image.
     */
    public final int mode;
    /**
     * Genre this page was requested for. Page totals and items are written into it.
     */
    public final GenresJ genre;
    public final NormalSeriesStalkerII stalker;

    public SeriesListCallback(NormalSeriesStalkerII stalker, GenresJ genre, int mode) {
        this.stalker = stalker;
        this.genre = genre;
        this.mode = mode;
    }

    @Override
    public final void onFailure(Call<Series> call, Throwable throwable) {
        // On failure the loading flag is cleared first, then the same mode and genre are requested
        // again a second later, on the handler that onDestroy clears.
        NormalSeriesStalkerII owner = stalker;
        owner.isLoading = false;
        GenresJ genre = this.genre;
        owner.handler.postDelayed(() -> owner.loadSeries(mode, genre), 1000);
    }

    @Override
    public final void onResponse(Call<Series> call, Response<Series> response) {
        try {
            NormalSeriesStalkerII owner = stalker;
            owner.isLoading = false;
            // The size check avoids an IndexOutOfBoundsException from remove(0) when the queue is
            // empty.
            if (owner.requestQueue.size() > 0) {
                stalker.requestQueue.remove(0);
            }
            // Ids are compared ignoring case. A page for a genre the user left is not added
            // anywhere, and the selected genre is requested in mode 1.
            if (!genre.getId().equalsIgnoreCase(stalker.selectedGenre.getId())) {
                owner.loadSeries(1, owner.selectedGenre);
                return;
            }
            // loadingPressCount values 1, 2 and 3 drop the page after the queue bookkeeping. Any
            // other value, including 0, continues.
            int selected = owner.loadingPressCount;
            if (selected == 1 || selected == 2 || selected == 3) {
                return;
            }
            owner.seriesGrid.setVisibility(View.VISIBLE);
            // Logs true only when the call succeeded and a body is present.
            Log.e("response_success", String.valueOf(response.isSuccessful() && response.body() != null));
            if (response.isSuccessful()) {
                Series series = response.body();
                if (series != null) {
                    Log.e("ch_size", String.valueOf(series.js.data.size()));
                    // Totals are copied from every successful page, not just the first.
                    genre.setTotalItems(series.js.totalItems);
                    genre.setMaxPageItems(series.js.maxPageItems);
                    // isFirstLoad lets only the first successful page set the indicator. A total
                    // of 120 shows "( 1/120 )", and the "Newly Added" genre never sets it.
                    if (owner.isFirstLoad) {
                        owner.isFirstLoad = false;
                        if (!owner.selectedGenre.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                            owner.pageIndicator.setText("( 1/" + genre.getTotalItems() + " )");
                        }
                    }
                    // An empty page leaves seriesList, the background and the adapter untouched.
                    if (!series.js.getData().isEmpty()) {
                        for (int index = 0; index < series.js.getData().size(); index++) {
                            GenresJ target;
                            Object item;
                            if (owner.selectedGenre.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                                // "Newly Added" only keeps items published today, yesterday or last week
                                if (!owner.formatPublishDate(owner.utils.getPublishDate(((SeriesDatum) series.js.getData().get(index)).getAdded())).toLowerCase().contains("today")) {
                                    // Each test formats the added date again and looks for the
                                    // phrase in the lower-cased text, so any label containing one
                                    // of the phrases passes.
                                    if (!owner.formatPublishDate(owner.utils.getPublishDate(((SeriesDatum) series.js.getData().get(index)).getAdded())).toLowerCase().contains("yesterday")) {
                                        if (!owner.formatPublishDate(owner.utils.getPublishDate(((SeriesDatum) series.js.getData().get(index)).getAdded())).toLowerCase().contains("last week")) {
                                            // Items with none of the three labels are never added
                                            // to the genre.
                                            continue;
                                        }
                                    }
                                }
                                // Both branches add the same item to the same genre; only the
                                // "Newly Added" filter differs.
                                target = genre;
                                item = series.js.getData().get(index);
                            } else {
                                target = genre;
                                item = series.js.getData().get(index);
                            }
                            target.addSeriesChannel((SeriesDatum) item);
                        }
                        // seriesList is rebuilt from the genre's stored channels after this page's
                        // items were added to it.
                        owner.seriesList.clear();
                        owner.seriesList.addAll(genre.getSeriesChannels());
                        // Only mode 1 with at least one series updates the top background.
                        if (mode == 1 && owner.seriesList.size() > 0) {
                            try {
                                // A null screenshot leaves the background as it was, and an empty
                                // one sets the plain colour.
                                if (owner.seriesList.get(0).getScreenshotUri() != null) {
                                    if (owner.seriesList.get(0).getScreenshotUri().isEmpty()) {
                                        View view = owner.topLayout;
                                        view.setBackgroundColor(ContextCompat.getColor(owner, com.torrezo.client.R.color.colorSettingBackground));
                                    } else {
                                        // Glide decodes the image at 3 by 5 pixels and
                                        // center-crops it, and the result becomes the whole
                                        // topLayout background.
                                        com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(owner).load(owner.seriesList.get(0).getScreenshotUri()).override(3, 5)).centerCrop();
                                        request.into(new CustomTarget<Drawable>() {
                                            @Override
                                            public final void onLoadFailed(Drawable drawable) {
                                                NormalSeriesStalkerII owner = SeriesListCallback.this.stalker;
                                                View view = owner.topLayout;
                                                view.setBackgroundColor(ContextCompat.getColor(owner, com.torrezo.client.R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public final void onLoadStarted(Drawable drawable) {
                                                // The plain colour is shown while the image loads,
                                                // until onResourceReady replaces it.
                                                NormalSeriesStalkerII owner = SeriesListCallback.this.stalker;
                                                View view = owner.topLayout;
                                                view.setBackgroundColor(ContextCompat.getColor(owner, com.torrezo.client.R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                Drawable drawable = (Drawable) resource;
                                                SeriesListCallback.this.stalker.topLayout.setBackground(drawable);
                                            }

                                            @Override
                                            public final void onLoadCleared(Drawable drawable) {
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                // If the image setup throws, the plain colour is used and the list
                                // update continues below.
                                View view = owner.topLayout;
                                view.setBackgroundColor(ContextCompat.getColor(owner, com.torrezo.client.R.color.colorSettingBackground));
                                e.printStackTrace();
                            }
                        }
                        Log.e("current_channels_size", String.valueOf(owner.seriesList.size()));
                        // On the first populated page the adapter is created, pointed at this
                        // genre and bound to the grid.
                        if (owner.seriesAdapter == null) {
                            owner.seriesAdapter = stalker.new GenreSeriesAdapter();
                            NormalSeriesStalkerII.GenreSeriesAdapter adapter = owner.seriesAdapter;
                            adapter.genre = genre;
                            owner.seriesGrid.setAdapter(adapter);
                        } else {
                            NormalSeriesStalkerII.GenreSeriesAdapter adapter;
                            // If the grid currently shows a SeriesAdapter, it is detached first
                            // and replaced by the GenreSeriesAdapter for this genre.
                            if (owner.seriesGrid.getAdapter() instanceof NormalSeriesStalkerII.SeriesAdapter) {
                                stalker.seriesGrid.setAdapter(null);
                                adapter = owner.seriesAdapter;
                                adapter.genre = genre;
                                owner.seriesGrid.setAdapter(adapter);
                                stalker.seriesAdapter.notifyDataSetChanged();
                            } else {
                                // The GenreSeriesAdapter is already attached, so it only needs the
                                // new genre and a data change notice.
                                adapter = stalker.seriesAdapter;
                                adapter.genre = genre;
                                adapter.notifyDataSetChanged();
                            }
                            owner.seriesGrid.invalidate();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors clear isLoading but schedule no retry, unlike onFailure.
            stalker.isLoading = false;
            e.printStackTrace();
        }
    }

}
