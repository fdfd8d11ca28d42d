/*
 * Swaps the category screen from its loading state to its content by showing categoryList and
 * hiding loadingBar, both reached through the sync task's outer fragment.
 */
package app.ui;

import android.view.View;

public final class ViewSwapRunnable
        implements Runnable {

    private final CategoriesFragment.StalkerGenresSyncTask holder;

    public ViewSwapRunnable(
            CategoriesFragment.StalkerGenresSyncTask holder) {
        this.holder = holder;
    }

    /**
     * Changes view visibility, so it has to run on the UI thread.
     */
    @Override
    public void run() {
        holder.outer.categoryList.setVisibility(View.VISIBLE);
        holder.outer.loadingBar.setVisibility(View.GONE);
    }
}
