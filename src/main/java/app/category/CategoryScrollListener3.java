/*
 * Saves the list's layout manager state into the adapter's savedState each time the scroll state
 * changes, so the scroll position can be restored later. The state comes from the RecyclerView
 * captured at construction, not from the callback argument.
 */
package app.category;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryScrollListener3 extends RecyclerView.OnScrollListener {
    public final RecyclerView recyclerView;
    public final GenreAdapter adapter;

    public CategoryScrollListener3(GenreAdapter stalkerVodManCatAdapter, RecyclerView recyclerView) {
        this.adapter = stalkerVodManCatAdapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onScrollStateChanged(
            RecyclerView recyclerView, int newState) {
        Log.d("StalkerVodManCatAdapter", "onScrollStateChanged: called...");
        adapter.savedState = this.recyclerView.getLayoutManager().onSaveInstanceState();
    }
}
