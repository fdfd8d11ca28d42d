/*
 * Loads more movies into NormalMoviesStalker when its list is scrolled to the last item, taking
 * either the next page of search results or the next page of the current category.
 */
package app.listeners;

import android.widget.AbsListView;

import com.torrezo.client.NormalMoviesStalker;

public final class ScrollLoadListener implements AbsListView.OnScrollListener {
    public final NormalMoviesStalker stalker;

    public ScrollLoadListener(NormalMoviesStalker stalkerActivity) {
        stalker = stalkerActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount <= 0) {
            return;
        }
        // lastItem equals totalItemCount only when the final row is visible, e.g. 20 scrolled past
        // plus 10 visible out of 30.
        int lastItem = firstVisibleItem + visibleItemCount;
        // Search paging runs only while the title reads "Search Results" and fewer movies are
        // loaded than totalSearchItems.
        if (stalker.categoryTitle.getText().toString().equalsIgnoreCase("Search Results") && stalker.movies.size() < stalker.totalSearchItems &&
                !stalker.searchInProgress && lastItem == totalItemCount) {
            stalker.pageNumber++;
            stalker.searchVod(stalker.currentCategory, stalker.lastSearchText);
            return;
        }
        // Custom categories and tabs 1, 2 and 3 never page here.
        if (!stalker.isCustomCategory() && stalker.selectedTab != 1 && stalker.selectedTab != 2 &&
                stalker.selectedTab != 3) {
            if (!stalker.loadingInProgress && stalker.currentCategory.getVodChannels().size() < stalker.currentCategory.getTotalItems() &&
                    lastItem == totalItemCount) {
                // The page is advanced first and both the old and the new number are passed, so
                // from page 2 this calls queueDownload(category, 2, 3).
                stalker.pageNumber = stalker.pageNumber + 1;
                stalker.queueDownload(stalker.currentCategory, stalker.pageNumber - 1, stalker.pageNumber);
            }
        }
    }
}
