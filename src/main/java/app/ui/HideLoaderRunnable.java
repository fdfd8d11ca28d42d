/*
 * Runnable that shows the category list of the sync task's fragment and hides that fragment's
 * loading bar.
 */
package app.ui;

import android.view.View;

public final class HideLoaderRunnable implements Runnable {
    public final CategoriesFragment.LiveCategoriesSyncTask loaderHolder;

    public HideLoaderRunnable(CategoriesFragment.LiveCategoriesSyncTask liveCategoriesSyncTask) {
        this.loaderHolder = liveCategoriesSyncTask;
    }

    @Override
    public final void run() {
        // Both calls change views, so this must run on the UI thread.
        this.loaderHolder.fragment.categoryList.setVisibility(View.VISIBLE);
        this.loaderHolder.fragment.loadingBar.setVisibility(View.GONE);
    }
}
