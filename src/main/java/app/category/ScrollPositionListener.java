/*
 * Saves the layout manager's instance state into the adapter's savedScrollState each time the
 * scroll state changes. It uses the RecyclerView given at construction, not the one passed to the
 * callback.
 */
package app.category;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollPositionListener extends RecyclerView.OnScrollListener
{
    public final CategoryAdapter2 adapter;
    public final RecyclerView recyclerView;

    public ScrollPositionListener(CategoryAdapter2 adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView2, int newState) {
        Log.d("StalkerSeriesManCatAdap", "onScrollStateChanged: called...");
        adapter.savedScrollState = recyclerView.getLayoutManager().onSaveInstanceState();
    }
}
