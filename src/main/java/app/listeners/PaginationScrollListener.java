package app.listeners;

import android.widget.AbsListView;

import com.torrezo.client.NormalMoviesStalkerII;

/**
 * Loads the next page when the list is scrolled to its last item.
 */
public final class PaginationScrollListener implements AbsListView.OnScrollListener {
    public final NormalMoviesStalkerII stalker;

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (totalItemCount > 0) {
           int lastInScreen = firstVisibleItem + visibleItemCount;

            // Search results page until searchTotal items are loaded. This branch ignores
            // isPagingBlocked and isLoadingMore.
            if ( (stalker.categoryTitle.getText().toString().equalsIgnoreCase("Search Results") && stalker.movies.size() <  stalker.searchTotal && lastInScreen == totalItemCount))
            {
                ++stalker.currentPage;

                stalker.loadSearchResults( stalker.currentCategory, stalker.searchQuery);

            }  else if (!stalker.isPagingBlocked()) { if (stalker.selectedTab != 1 && stalker.selectedTab != 2 && stalker.selectedTab != 3) {


                // Tabs 1–3 never page. Other tabs load only while no load is running and the
                // category holds fewer channels than its total.
                if (!stalker.isLoadingMore && stalker.currentCategory.getVodChannels().size() < stalker.currentCategory.getTotalItems()) {
                    if (lastInScreen == totalItemCount) {
                        ++stalker.currentPage;

                        // currentPage is bumped first, so the call receives the previous and new
                        // page numbers, for example 2 and 3.
                        stalker.loadCategoryPage( stalker.currentCategory, stalker.currentPage - 1, stalker.currentPage);
                    }
                }
            }}
        }
    }

    public PaginationScrollListener(NormalMoviesStalkerII stalker) {
        this.stalker = stalker;
    }
}
