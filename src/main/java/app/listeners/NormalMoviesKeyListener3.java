/*
 * Maps remote-control keys on the M3U movies screen and acts only on key-down. Back opens the exit
 * dialog, D-pad left opens the menu dialog for the movies item, and D-pad right moves focus into
 * the channel grid. Channel up and down jump to the first or last category. The method returns
 * false in every case, so the event still reaches the view's normal key handling.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

public final class NormalMoviesKeyListener3 implements View.OnKeyListener {
    public final NormalMoviesM3u activity;

    public NormalMoviesKeyListener3(NormalMoviesM3u activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showExitMoviesDialog(activity);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The movies menu label is stored in selectedMenuItem before the menu dialog is
                // shown, and checkBlockage runs on the activity afterwards.
                PortalUtils.selectedMenuItem = activity.getResources().getString(R.string.movies_menu_item);
                PortalUtils.showMenuStyleDialog(activity);
                NormalMoviesM3u activity = this.activity;
                int initialIndex = NormalMoviesM3u.initialIndex;
                activity.checkBlockage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The search field is disabled and the group icon hidden while focus moves to the
                // grid's first item and the horizontal scroll steps right.
                activity.searchEdit.setEnabled(false);
                this.activity.channelGrid.setSelection(0);
                this.activity.channelGrid.requestFocus();
                this.activity.groupIconView.setVisibility(View.GONE);
                this.activity.horizontalScroll.setSmoothScrollingEnabled(true);
                this.activity.horizontalScroll.arrowScroll(View.FOCUS_RIGHT);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Jumps to the first category.
                this.activity.categoryList.setSelection(0);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The last row is taken from the size of tabNames, so 8 names select position 7.
                int size = this.activity.tabNames.size();
                this.activity.categoryList.setSelection(size - 1);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        return false;
    }
}
