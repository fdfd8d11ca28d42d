/*
 * Scroll listener for the movies screen that loads the next page once the last row becomes
 * visible, either of search results or of the current category.
 */
package app.listeners;

import android.widget.AbsListView;

import com.torrezo.client.NormalMoviesStalkerII;

public final class PaginationScrollListener implements AbsListView.OnScrollListener {
    public final NormalMoviesStalkerII stalker;

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (totalItemCount > 0) {
           // lastInScreen equals totalItemCount only when the last item is on screen: first 40,
           // visible 10 and total 50 give 50.
           int lastInScreen = firstVisibleItem + visibleItemCount;

            // Search results page until searchTotal items are loaded. This branch ignores
            // isPagingBlocked and waits while searchInProgress is set.
            if ( (stalker.categoryTitleView.getText().toString().equalsIgnoreCase("Search Results") && !stalker.searchInProgress && stalker.vodList.size() <  stalker.totalItems && lastInScreen == totalItemCount))
            {
                // The page counter is advanced before searchVods is called, and it is the same
                // counter the category branch uses.
                ++stalker.searchPage;

                stalker.searchVods( stalker.currentCategory, stalker.searchQuery);

            }  else if (!stalker.isCustomCategory()) { if (stalker.categoryIndex != 1 && stalker.categoryIndex != 2 && stalker.categoryIndex != 3) {


                // Categories 1 to 3 and custom categories never page here. This branch is also
                // reached on the search screen whenever the combined search test above fails.
                // Paging stops once the category holds getTotalItems channels.
                if (!stalker.loadingInProgress && stalker.currentCategory.getVodChannels().size() < stalker.currentCategory.getTotalItems()) {
                    if (lastInScreen == totalItemCount) {
                        ++stalker.searchPage;

                        // After the increment, searchPage 3 becomes 4 and enqueueLoad receives 3
                        // and 4.
                        stalker.enqueueLoad( stalker.currentCategory, stalker.searchPage - 1, stalker.searchPage);
                    }
                }
            }}
        }
    }

    public PaginationScrollListener(NormalMoviesStalkerII stalker) {
        this.stalker = stalker;
    }
}
