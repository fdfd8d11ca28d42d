/*
 * Receives one page of series for a Stalker genre and merges it into the FormalSeriesStalker grid.
 * It clears the loading flag and drops the head of pendingRequests. It discards the reply if the
 * genre changed or if category 1, 2 or 3 is selected. Otherwise it appends the page to the genre's
 * own list and copies that whole list into movieList for the adapter. The genre object thus
 * gathers pages across calls, and the grid shows everything loaded so far.
 */
package com.torrezo.client;

import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FormalSeriesPageCallback
implements Callback<Series> {
    public final FormalSeriesStalker formalSeriesStalker;
    public final GenresJ genres;
    public final int page;

    public FormalSeriesPageCallback(FormalSeriesStalker formalSeriesStalker, GenresJ genresJ, int n) {
        this.formalSeriesStalker = formalSeriesStalker;
        this.genres = genresJ;
        this.page = n;
    }

    @Override
    public final void onResponse(Call<Series> call, Response<Series> response2) {
        try {
            // Both steps run before any early return, so they happen for discarded replies too.
            this.formalSeriesStalker.loading = false;
            if (this.formalSeriesStalker.pendingRequests.size() > 0) {
                this.formalSeriesStalker.pendingRequests.remove(0);
            }
            // the category changed while this page was loading
            if (!this.genres.getId().equalsIgnoreCase(this.formalSeriesStalker.currentChannelTag.getId())) {
                // Page 1 of the now selected genre is requested instead, using the (page - 1,
                // page) argument form, here (0, 1).
                this.formalSeriesStalker.enqueueFetchRequest(this.formalSeriesStalker.currentChannelTag, 0, 1);
                return;
            }
            // For these three selectedCategory values the page is dropped after the queue
            // bookkeeping.
            if (this.formalSeriesStalker.selectedCategory == 1 || this.formalSeriesStalker.selectedCategory == 2 || this.formalSeriesStalker.selectedCategory == 3) {
                return;
            }
            Series series = (Series)response2.body();
            // Totals are taken from every reply that gets this far, even one whose data list is
            // empty.
            this.formalSeriesStalker.totalCount = series.js.totalItems;
            this.genres.setTotalItems(this.formalSeriesStalker.totalCount);
            this.genres.setMaxPageItems(series.js.maxPageItems);
            if (series.js.getData().isEmpty()) {
                return;
            }
            int n = 0;
            while (n < series.js.getData().size()) {
                // Newly Added keeps only items whose formatted added date contains today,
                // yesterday or last week, compared in lower case. Every other genre keeps all
                // items.
                if (this.formalSeriesStalker.currentChannelTag.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                    if (!FormalSeriesStalker.getFormattedPublishDate(this.formalSeriesStalker, this.formalSeriesStalker.utils.getPublishDate(((SeriesDatum) series.js.getData().get(n)).getAdded())).toLowerCase().contains("today")
                            && !FormalSeriesStalker.getFormattedPublishDate(this.formalSeriesStalker, this.formalSeriesStalker.utils.getPublishDate(((SeriesDatum) series.js.getData().get(n)).getAdded())).toLowerCase().contains("yesterday")
                            && !FormalSeriesStalker.getFormattedPublishDate(this.formalSeriesStalker, this.formalSeriesStalker.utils.getPublishDate(((SeriesDatum) series.js.getData().get(n)).getAdded())).toLowerCase().contains("last week")) {
                        ++n;
                        continue;
                    }
                    this.genres.addSeriesChannel((SeriesDatum) series.js.getData().get(n));
                } else {
                    this.genres.addSeriesChannel((SeriesDatum) series.js.getData().get(n));
                }
                ++n;
            }
            // movieList is rebuilt from the genre's whole list, not just this page, so pages
            // appended earlier stay in the grid.
            this.formalSeriesStalker.movieList.clear();
            this.formalSeriesStalker.movieList.addAll(this.genres.getSeriesChannels());
            // On the first page, with no adapter yet, the counter starts at one, so 240 items give
            // ( 1/240 ). Newly Added leaves the counter text unchanged.
            if (this.formalSeriesStalker.seriesAdapter == null) {
                if (!this.formalSeriesStalker.currentChannelTag.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                    this.formalSeriesStalker.countText.setText("( 1/" + this.formalSeriesStalker.totalCount + " )");
                }
                this.formalSeriesStalker.seriesAdapter = this.formalSeriesStalker.new SeriesAdapter();
                this.formalSeriesStalker.seriesAdapter.getClass();
                this.formalSeriesStalker.simpleGrid.setAdapter(this.formalSeriesStalker.seriesAdapter);
                return;
            }
            // If the grid still holds a MovieAdapter, it is detached and the series adapter is put
            // back before the refresh.
            if (this.formalSeriesStalker.simpleGrid.getAdapter() instanceof FormalSeriesStalker.MovieAdapter) {
                this.formalSeriesStalker.simpleGrid.setAdapter(null);
                this.formalSeriesStalker.seriesAdapter.getClass();
                this.formalSeriesStalker.simpleGrid.setAdapter(this.formalSeriesStalker.seriesAdapter);
                this.formalSeriesStalker.seriesAdapter.notifyDataSetChanged();
            } else {
                this.formalSeriesStalker.seriesAdapter.getClass();
                this.formalSeriesStalker.seriesAdapter.notifyDataSetChanged();
            }
            this.formalSeriesStalker.simpleGrid.invalidate();
            return;
        }
        catch (Exception exception) {
            // Any error, such as a null body, is printed and that page is lost; the loading flag
            // was already cleared above.
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public final void onFailure(Call<Series> call, Throwable throwable) {
        // A failure enqueues the same page again a second later, or at once for a call that the
        // screen cancelled itself, until the screen is destroyed; page 3 gives (2, 3). Each
        // further failure enqueues it once more.
        this.formalSeriesStalker.loadingHandler.postDelayed(() -> {
            if (!this.formalSeriesStalker.isDestroyed()) {
                this.formalSeriesStalker.loading = false;
                this.formalSeriesStalker.enqueueFetchRequest(this.genres, this.page - 1, this.page);
            }
        }, call.isCanceled() ? 0 : 1000);
    }
}
