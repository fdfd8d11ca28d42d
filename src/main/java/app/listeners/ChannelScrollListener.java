/*
 * Pages in more series as the user scrolls a list: when the last row comes into view, and more
 * items exist on the server than are loaded, it advances the stalker's search page. It then either
 * queues a page load or reruns the current search. All paging state (page number, request and
 * search flags, the category) lives on the shared NormalSeriesStalker.
 */
package app.listeners;

import android.widget.AbsListView;

import com.torrezo.client.NormalSeriesStalker;

public final class ChannelScrollListener implements AbsListView.OnScrollListener {

    public final NormalSeriesStalker stalker;

    public ChannelScrollListener(NormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            // Index just past the last visible row; it equals totalItemCount only when the final
            // row is on screen, e.g. first 10 plus 5 visible gives 15 of 15.
            int visibleItemCount2 = firstVisibleItem + visibleItemCount;

            NormalSeriesStalker stalker = this.stalker;
            int i = NormalSeriesStalker.initialIndex;

            // Custom categories are never paged from here.
            if (stalker.isCustomCategory()) return;

            // load the next page once the end of the list is reached
            int categoryIndex = stalker.categoryIndex;
            // Categories at index 1, 2 and 3 are left out, and nothing starts while
            // stalker.isRequesting is set.
            if (categoryIndex != 1 && categoryIndex != 2 && categoryIndex != 3 && !stalker.isRequesting) {
                if (stalker.searchCategory.getSeriesChannels().size() < stalker.searchCategory.getTotalItems() && visibleItemCount2 == totalItemCount) {
                    // The page is bumped before the load, so enqueueLoad gets the old and new
                    // page, e.g. page 2 becomes 3 and the call is enqueueLoad(cat, 2, 3).
                    stalker.searchPage += 1;
                    if (!stalker.isSearching) {
                        stalker.enqueueLoad(stalker.searchCategory, stalker.searchPage - 1, stalker.searchPage);
                    } else if (!stalker.searchInProgress) {
                        // While searching, the same query is rerun unless a search is already in
                        // progress.
                        stalker.searchSeries(stalker.searchCategory, stalker.searchQuery);
                    }
                }
            }
        }
    }
}
