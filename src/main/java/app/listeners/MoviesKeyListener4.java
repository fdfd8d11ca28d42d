/*
 * Handles remote-control keys for the movies screen, acting only on key-down. Back opens the exit
 * dialog and left opens the menu dialog for the movies item. Right moves focus into the movie
 * grid, while channel up and down jump to the first or last category. It never consumes the event.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

public final class MoviesKeyListener4 implements View.OnKeyListener {

    public final NormalMoviesStalkerII stalker;

    public MoviesKeyListener4(NormalMoviesStalkerII stalker) {
        this.stalker = stalker;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Each branch also checks ACTION_DOWN, so the matching key-up does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showExitMoviesDialog(stalker);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The shared static menu item is set before the menu dialog is shown, and
                // checkBlockage runs after it.
                PortalUtils.selectedMenuItem = stalker.getResources().getString(R.string.movies_menu_item);
                PortalUtils.showMenuStyleDialog(stalker);
                NormalMoviesStalkerII stalker = this.stalker;
                stalker.checkBlockage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Right disables the search box, selects the grid's first item, focuses the grid
                // and scrolls the category strip one step right.
                stalker.searchEdit.setEnabled(false);
                stalker.vodGrid.setSelection(0);
                stalker.vodGrid.requestFocus();
                stalker.categoryScrollView.setSmoothScrollingEnabled(true);
                stalker.categoryScrollView.arrowScroll(View.FOCUS_RIGHT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Channel up selects the first category.
                stalker.categoryList.setSelection(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                int count = stalker.categoryNames.size();
                // Channel down selects the last category; with no categories this asks for
                // position -1.
                stalker.categoryList.setSelection(count - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the key unconsumed, so the view's default handling still runs.
        return false;
    }
}
