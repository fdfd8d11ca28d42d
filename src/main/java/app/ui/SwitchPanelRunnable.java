/*
 * Runnable that ends the loading state of the movie categories screen, reached through the task's
 * outer fragment. It hides the loading bar and shows the category list.
 */
package app.ui;

import android.view.View;

public final class SwitchPanelRunnable implements Runnable {
    public final MovieCategoriesFragment.RefreshStalkerCategoriesTask panel;

    public SwitchPanelRunnable(MovieCategoriesFragment.RefreshStalkerCategoriesTask panel) {
        this.panel = panel;
    }
    @Override
    public final void run() {

        this.panel.outer.loadingBar.setVisibility(View.GONE);
        this.panel.outer.categoryList.setVisibility(View.VISIBLE);
    }
}
