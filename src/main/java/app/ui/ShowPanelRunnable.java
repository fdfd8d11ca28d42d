/*
 * Runnable that holds a LoadMovieCategoriesTask and, when run, shows that task's fragment's
 * category list and hides its loading bar.
 */
package app.ui;

import android.view.View;

/** Shows the category list and hides the loading bar. */
public final class ShowPanelRunnable implements Runnable {
    public final MovieCategoriesFragment.LoadMovieCategoriesTask parent;

    public ShowPanelRunnable(MovieCategoriesFragment.LoadMovieCategoriesTask parent) { this.parent = parent; }

    @Override
    public void run() {
        // Both calls change views, which Android permits only on the main thread.
        parent.fragment.categoryList.setVisibility(View.VISIBLE);
        parent.fragment.loadingBar.setVisibility(View.GONE);
    }
}
