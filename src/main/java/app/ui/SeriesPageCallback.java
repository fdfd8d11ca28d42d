/*
 * Receives one page of series for a genre, turns it into a leanback row on the fragment, and then
 * starts the next genre from the fragment's genreQueue, so rows load one at a time in queue order.
 * For Newly Added it keeps only items added today, yesterday or in the last week, and other genres
 * with more than 14 items get a more_series card. The Favorite, History and Watch Later entries
 * are built directly from local databases, and the chain expects them to follow one another in
 * that order. When the queue runs out it hides the loading screen and reports the end of loading;
 * a failed page is retried.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import app.cast.SeriesPresenter;
import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesPageCallback implements Callback<Series> {
    public final ClassicSeriesFragment fragment;
    public final GenresJ genre;
    /**
     * Page number of the request, kept only for the retry in onFailure.
     */
    public final int index;

    @Override
    public void onResponse(Call<Series> call, Response<Series> response) {
        try {
            // Cleared as soon as any reply arrives, even an empty one.
            fragment.genreLoading = false;
            Series page = response.body();
            if (page != null) {
                // Totals are recorded on the genre whenever a body exists, before the empty-page
                // check.
                genre.setTotalItems(page.js.totalItems);
                genre.setMaxPageItems(page.js.maxPageItems);
            }

            // An empty page adds no row, but the code below still moves on to the next genre.
            if (page != null && !page.js.getData().isEmpty()) {
                for (int i = 0; i < page.js.getData().size(); i++) {
                    // Newly Added keeps an item only when formatDateGroup labels it Today,
                    // Yesterday or Last Week, which means at most 7 days old. Older items get a
                    // month label and are dropped. Example: items 0, 3 and 20 days old keep the
                    // first two.
                    if (genre.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                        String formattedTime = ClassicSeriesFragment.formatDateGroup(fragment, fragment.utils.getPublishDate(((SeriesDatum) page.js.getData().get(i)).getAdded()));
                        if (formattedTime.toLowerCase().contains("today") || formattedTime.toLowerCase().contains("yesterday") || formattedTime.toLowerCase().contains("last week")) {
                            genre.addSeriesChannel((SeriesDatum) page.js.getData().get(i));
                        }
                    } else {
                        genre.addSeriesChannel((SeriesDatum) page.js.getData().get(i));
                    }
                }
                // The presenter receives whether the genre is censored (censored equals 1) and
                // whether this is the Newly Added row.
                SeriesPresenter seriesPresenter = new SeriesPresenter("ClassicSeries", genre.censored == 1, genre.title.equalsIgnoreCase("Newly Added"));
                seriesPresenter.longClickListener = fragment;
                seriesPresenter.actionHandler = fragment;
                ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(seriesPresenter);
                // Every series collected on the genre so far is added, not only this page's items.
                for (SeriesDatum datum : genre.getSeriesChannels()) {
                    rowAdapter.add(datum);
                }

                // Genres other than Newly Added with more than 14 items on the portal get a
                // synthetic more_series card. The fragment's click listener turns it into a link
                // to the full listing.
                if (!genre.getTitle().toLowerCase().equalsIgnoreCase("Newly Added") && page.js.totalItems > 14) {
                    SeriesDatum seriesDatum = new SeriesDatum();
                    seriesDatum.setName("more_series");
                    seriesDatum.setId("more");
                    rowAdapter.add(seriesDatum);
                }
                HeaderItem header = new HeaderItem(0, genre.getTitle());
                ListRow row = new ListRow(header, rowAdapter);
                fragment.rowsAdapter.add(row);
            }
                // Rows are appended in this order, so the genre order in the queue is the row
                // order on screen.
                GenresJ genre = fragment.genreQueue.poll();
                if (genre != null) {
                    // Favorite, History and Watch Later are built in one pass from local
                    // databases. The fragment later addresses them as rows 1, 2 and 3, so exactly
                    // one row must come before Favorite.
                    if (genre.getTitle().equalsIgnoreCase("Favorite")) {
                        SeriesPresenter sp = new SeriesPresenter("ClassicSeries", false, false);
                        sp.longClickListener = fragment;
                        sp.actionHandler = fragment;
                        ArrayObjectAdapter favoriteRowAdapter = new ArrayObjectAdapter(sp);
                        for (SeriesDatum datum : fragment.favSeries.getSeriesData(PortalUtils.cachedVersion)) {
                            favoriteRowAdapter.add(datum);
                        }
                        HeaderItem favoriteHeader = new HeaderItem(0, "Favorite");
                        ListRow favoriteRow = new ListRow(favoriteHeader, favoriteRowAdapter);
                        fragment.rowsAdapter.add(favoriteRow);
                        GenresJ genre2 = fragment.genreQueue.poll();
                        if (genre2 != null && genre2.getTitle().equalsIgnoreCase("History")) {
                            SeriesPresenter sp3 = new SeriesPresenter("ClassicSeries", false, false);
                            sp3.longClickListener = fragment;
                            sp3.actionHandler = fragment;
                            ArrayObjectAdapter recentlyWatchedAdapter = new ArrayObjectAdapter(sp3);
                            for (SeriesDatum datum : fragment.history.loadSeriesDatums(PortalUtils.cachedVersion)) {
                                recentlyWatchedAdapter.add(datum);
                            }
                            HeaderItem watchLaterHeader = new HeaderItem(0, "History");
                            ListRow watchLaterRow = new ListRow(watchLaterHeader, recentlyWatchedAdapter);
                            fragment.rowsAdapter.add(watchLaterRow);
                            // Watch Later must be the entry directly after History.
                            if (fragment.genreQueue.poll().getTitle().equalsIgnoreCase("Watch Later")) {
                                SeriesPresenter sp2 = new SeriesPresenter("ClassicSeries", false, false);
                                sp2.longClickListener = fragment;
                                sp2.actionHandler = fragment;
                                ArrayObjectAdapter watchLaterRowAdapter = new ArrayObjectAdapter(sp2);
                                for (SeriesDatum datum : fragment.watchLater.getSeries(PortalUtils.cachedVersion)) {
                                    watchLaterRowAdapter.add(datum);
                                }
                                HeaderItem watchLaterHeader2 = new HeaderItem(0, "Watch Later");
                                ListRow watchLaterRow2 = new ListRow(watchLaterHeader2, watchLaterRowAdapter);
                                fragment.rowsAdapter.add(watchLaterRow2);

                                // Refreshes rows 1 to 3 through the fragment, then continues with
                                // the entry after Watch Later.
                                fragment.populateFavoritesRow();

                                genre2 = fragment.genreQueue.poll();
                                if (fragment.isCustomCategory(genre2.getTitle())) {
                                    fragment.new GenreRowLoader(genre2).execute();
                                } else {
                                    fragment.genreLoading = true;
                                    // Cancels the previous page request and all portal requests
                                    // before loading page 1 of the next genre.
                                    if (fragment.seriesRequest != null) {
                                        fragment.seriesRequest.cancel();
                                        PortalUtils.cancelAllRequests();
                                    }
                                    fragment.loadGenreSeries(1, genre2);
                                }
                            }
                        }
                    } else if (fragment.isCustomCategory(genre.getTitle())) {
                        fragment.new GenreRowLoader(genre).execute();
                    } else {
                        fragment.genreLoading = true;
                        fragment.loadGenreSeries(1, genre);
                    }
                } else {
                    // The queue is empty: the activity's pending hideRunnable is removed, the
                    // loading layout is hidden, the rows are shown and PortalUtils is told that
                    // loading has finished. Errors here are only printed.
                    ClassicSeriesStalker stalker = (ClassicSeriesStalker) fragment.getActivity();
                    try {
                        stalker.delayHandler.removeCallbacks(stalker.hideRunnable);
                        stalker.loadingLayout.setVisibility(View.GONE);
                        stalker.fragmentContainer.setVisibility(View.VISIBLE);
                        PortalUtils.onLoadingFinished();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Series> call, Throwable t) {
        // A failed page is requested again with the same page number and genre a second later, or
        // at once for a call that the screen cancelled itself, while the fragment is added.
        // genreLoading stays set until then.
        new Handler().postDelayed(() -> {
            if (fragment.isAdded()) {
                fragment.genreLoading = false;
                fragment.loadGenreSeries(index, genre);
            }
        }, call.isCanceled() ? 0 : 1000L);
    }

    /**
     * pageNo is stored as index for the retry.
     */
    public SeriesPageCallback(int pageNo, ClassicSeriesFragment activity, GenresJ currentGenre) {
        this.fragment = activity;
        this.genre = currentGenre;
        index = pageNo;
    }
}
