package app.ui;

/**
 * Shows the category list and hides the loading bar (0 VISIBLE, 8 GONE). It changes views, so it
 * must run on the UI thread.
 */
public final class HideLoaderRunnable implements Runnable {
    public final CategoriesFragment.LiveCategoriesSyncTask loaderHolder;

    public HideLoaderRunnable(CategoriesFragment.LiveCategoriesSyncTask liveCategoriesSyncTask) {
        this.loaderHolder = liveCategoriesSyncTask;
    }

    @Override
    public final void run() {
        this.loaderHolder.fragment.categoryList.setVisibility(0);
        this.loaderHolder.fragment.loadingBar.setVisibility(8);
    }
}
