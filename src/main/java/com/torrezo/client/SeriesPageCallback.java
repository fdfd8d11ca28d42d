/*
 * Handles one page of series for a genre on PremiumSeriesStalker. Each reply clears
 * requestInProgress and drops the head of pendingRequests. The reply is discarded if the genre has
 * changed, in which case the current genre's first page is queued instead. It is also discarded if
 * selectedMode is 1, 2 or 3. Otherwise the page's items are added to the genre, with only recent
 * additions kept for "Newly Added", and seriesItems is rebuilt from everything the genre holds
 * before the grid is refreshed.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

public final class SeriesPageCallback implements Callback<Series> {
    public final GenresJ genre;
    public final int pageNumber;
    public final PremiumSeriesStalker stalker;

    public SeriesPageCallback(PremiumSeriesStalker premiumSeriesStalker, GenresJ genresJ, int i) {
        this.stalker = premiumSeriesStalker;
        this.genre = genresJ;
        this.pageNumber = i;
    }

    @Override
    public void onResponse(Call<Series> call, Response<Series> response) {
        try {
            this.stalker.requestInProgress = false;
            if (this.stalker.pendingRequests.size() > 0) {
                // The oldest entry is removed whichever request this reply answers; an empty queue
                // is left alone.
                this.stalker.pendingRequests.remove(0);
            }
            if (!this.genre.getId().equalsIgnoreCase(this.stalker.seriesCategory.getId())) {
                PremiumSeriesStalker premiumSeriesStalker = this.stalker;
                // A page for a genre that is no longer selected is dropped, and the selected genre
                // is requested from the start with the pair (0, 1).
                premiumSeriesStalker.queueSeriesPage(premiumSeriesStalker.seriesCategory, 0, 1);
                return;
            }
            if (this.stalker.selectedMode == 1 || this.stalker.selectedMode == 2 || this.stalker.selectedMode == 3) {
                return;
            }
            // body() is null for an HTTP error, so the field access throws and the catch only
            // prints the trace.
            Series series = response.body();
            this.stalker.totalCount = series.js.totalItems;
            // The totals are written to the genre on every page, so the latest reply's values are
            // kept.
            this.genre.setTotalItems(this.stalker.totalCount);
            this.genre.setMaxPageItems(series.js.maxPageItems);
            if (series.js.getData().isEmpty()) {
                return;
            }
            for (int i = 0; i < series.js.getData().size(); i++) {
                // For "Newly Added", an item is kept only when describeDate of its added date
                // contains "today", "yesterday" or "last week" in any case; every other category
                // keeps all items.
                if (!this.stalker.seriesCategory.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                    this.genre.addSeriesChannel((SeriesDatum) series.js.getData().get(i));
                } else if (PremiumSeriesStalker.describeDate(this.stalker, this.stalker.utils.getPublishDate(((SeriesDatum) series.js.getData().get(i)).getAdded())).toLowerCase().contains("today") || PremiumSeriesStalker.describeDate(this.stalker, this.stalker.utils.getPublishDate(((SeriesDatum) series.js.getData().get(i)).getAdded())).toLowerCase().contains("yesterday") || PremiumSeriesStalker.describeDate(this.stalker, this.stalker.utils.getPublishDate(((SeriesDatum) series.js.getData().get(i)).getAdded())).toLowerCase().contains("last week")) {
                    this.genre.addSeriesChannel((SeriesDatum) series.js.getData().get(i));
                }
            }
            // seriesItems becomes the genre's whole accumulated list, so after page 2 it holds the
            // items from pages 1 and 2 together.
            this.stalker.seriesItems.clear();
            this.stalker.seriesItems.addAll(this.genre.getSeriesChannels());
            // On the first page the grid adapter is created and attached, and the "( 1/total )"
            // counter is set unless the category is "Newly Added".
            if (this.stalker.gridAdapter == null) {
                if (!this.stalker.seriesCategory.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                    this.stalker.channelsCountText.setText("( 1/" + this.stalker.totalCount + " )");
                }
                this.stalker.gridAdapter = this.stalker.new GridSeriesAdapter();
                this.stalker.seriesGrid.setAdapter(this.stalker.gridAdapter);
                return;
            }
            // If the grid currently holds a SeriesListAdapter, it is detached and gridAdapter is
            // attached in its place before notifying.
            if (this.stalker.seriesGrid.getAdapter() instanceof PremiumSeriesStalker.SeriesListAdapter) {
                this.stalker.seriesGrid.setAdapter(null);
                this.stalker.seriesGrid.setAdapter(this.stalker.gridAdapter);
                this.stalker.gridAdapter.notifyDataSetChanged();
            } else {
                this.stalker.gridAdapter.notifyDataSetChanged();
            }
            this.stalker.seriesGrid.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retries a second later, until the screen is destroyed, with the pair (pageNumber - 1,
     * pageNumber), e.g. page 3 queues (2, 3), matching the (0, 1) used for page 1.
     */
    @Override
    public void onFailure(Call<Series> call, Throwable th) {
        this.stalker.loadingHandler.postDelayed(() -> {
            if (!this.stalker.isDestroyed()) {
                this.stalker.requestInProgress = false;
                this.stalker.queueSeriesPage(this.genre, this.pageNumber - 1, this.pageNumber);
            }
        }, 1000);
    }
}
