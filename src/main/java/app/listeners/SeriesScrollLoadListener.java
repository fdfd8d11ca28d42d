package app.listeners;

import android.widget.AbsListView;

import com.torrezo.client.NormalSeriesStalkerII;

/**
 * Loads the next page of series when the list is scrolled to its end.
 */
public final class SeriesScrollLoadListener implements AbsListView.OnScrollListener {
  public final NormalSeriesStalkerII activity;

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Check if there's content to scroll
    if (totalItemCount > 0) {
      // Calculate the last visible item
      int lastVisibleItem = firstVisibleItem + visibleItemCount;
      // Determine conditions to load more data
      boolean loadMoreData = (!activity.isCustomCategory() && activity.selectedCategoryIndex != 1 &&
          activity.selectedCategoryIndex != 2 && activity.selectedCategoryIndex != 3);
      // Custom categories and indexes 1 to 3 never page. isLoading blocks a second request,
      // and paging stops once the loaded count reaches getTotalItems.
      if (loadMoreData) {
        // Check if not currently loading and if there is more data to load
        if (!activity.isLoading && activity.activeCategory.getSeriesChannels().size() < activity.activeCategory.getTotalItems()) {
          // Check if the user has scrolled to the end of the list
          if (lastVisibleItem == totalItemCount) {
            // Increment the search page for the next data
            activity.searchPage++;
            // If not in search mode, fetch more data
            if (!activity.isSearchMode) {
              // searchPage was already incremented. Starting from 1, enqueueItem gets (1, 2).
              int previousPage = activity.searchPage - 1;
              // Load the next page of the category
              activity.enqueueItem(activity.activeCategory, previousPage, activity.searchPage);
            } else {
              // Load search results
              activity.searchSeries(activity.activeCategory, activity.lastSearchText);
            }
          }
        }
      }
    }
  }

  public SeriesScrollLoadListener(NormalSeriesStalkerII normalSeriesStalkerII) {
    activity = normalSeriesStalkerII;
  }
}
