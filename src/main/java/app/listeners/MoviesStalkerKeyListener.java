/*
 * Key listener for the NormalMoviesStalker page that reacts only to the ACTION_DOWN of five keys.
 * BACK opens the exit dialog, and DPAD_LEFT opens the menu dialog with the movies entry selected,
 * then calls checkBlockage. DPAD_RIGHT moves focus into the movies grid, and CHANNEL_UP and
 * CHANNEL_DOWN jump categoryList to its first or last row. Every path returns false, so the event
 * still goes on to the default key handling.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.settings.PortalUtils;

import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;

public final class MoviesStalkerKeyListener implements View.OnKeyListener {
    public final NormalMoviesStalker stalker;

    public MoviesStalkerKeyListener(NormalMoviesStalker page) {
        this.stalker = page;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showExitMoviesDialog(this.stalker);
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The shared static selectedMenuItem is set before the menu dialog is shown, and
                // checkBlockage runs only after that.
                PortalUtils.selectedMenuItem = this.stalker.getResources().getString(R.string.movies_menu_item);
                PortalUtils.showMenuStyleDialog(this.stalker);
                this.stalker.checkBlockage();
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The search field is disabled and the grid selection reset to item 0 before focus
                // moves, so focus lands on the first movie. The group image is then hidden and the
                // horizontal scroll moves one step right.
                this.stalker.searchEdit.setEnabled(false);
                this.stalker.moviesGrid.setSelection(0);
                this.stalker.moviesGrid.requestFocus();

                this.stalker.groupChannelImage.setVisibility(View.GONE);

                this.stalker.horizontalScroll.setSmoothScrollingEnabled(true);
                this.stalker.horizontalScroll.arrowScroll(View.FOCUS_RIGHT);

                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Any exception from these list jumps is printed, and the key still returns false.
                this.stalker.categoryList.setSelection(0);
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The last row index comes from categoryNames. With an empty list, setSelection
                // receives -1.
                int listCount = this.stalker.categoryNames.size();
                this.stalker.categoryList.setSelection(listCount - 1);
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
