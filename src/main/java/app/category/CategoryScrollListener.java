/*
 * Stores the RecyclerView's layout-manager state in the adapter's savedLayoutState each time the
 * scroll state changes, including when a scroll starts and when it settles.
 */
package app.category;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryScrollListener extends RecyclerView.OnScrollListener {
   public final GenreCategoryAdapter adapter;
   public final RecyclerView recyclerView;

   public CategoryScrollListener(GenreCategoryAdapter adapter, RecyclerView recyclerView) {
      this.adapter = adapter;
      this.recyclerView = recyclerView;
   }

   @Override
   public final void onScrollStateChanged(RecyclerView view, int newState) {
      Log.d("StalkerLiveManCatAd", "onScrollStateChanged: called...");
      this.adapter.savedLayoutState = this.recyclerView.getLayoutManager().onSaveInstanceState();
   }
}
