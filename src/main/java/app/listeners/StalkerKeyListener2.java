/*
 * Key listener for a NormalSeriesStalkerII screen. Back opens the exit dialog, left opens the menu
 * dialog for the series section, and right disables search and moves into the channel list.
 * Channel up and down jump to the first and last category. Every path returns false, so the event
 * is never consumed here, and an exception in a branch is printed.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.NormalSeriesStalkerII;
import com.torrezo.client.R;

public final class StalkerKeyListener2 implements View.OnKeyListener {
    public final NormalSeriesStalkerII stalker;

    public StalkerKeyListener2(NormalSeriesStalkerII normalSeriesStalkerII) {
        this.stalker = normalSeriesStalkerII;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showExitMoviesDialog(this.stalker);
        } else if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The series menu label goes into PortalUtils.selectedMenuItem before
                // showMenuStyleDialog. checkBlockage runs after the dialog is shown.
                PortalUtils.selectedMenuItem = this.stalker.getResources().getString(R.string.series_menu_item);
                PortalUtils.showMenuStyleDialog(this.stalker);
                NormalSeriesStalkerII normalSeriesStalkerII = this.stalker;
                normalSeriesStalkerII.checkBlockage();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Search is disabled and the first channel selected before focus moves, so the
                // list gains focus at its top item.
                this.stalker.searchEdit.setEnabled(false);
                this.stalker.channelList.setSelection(0);
                this.stalker.channelList.requestFocus();
                this.stalker.groupChannelImage.setVisibility(View.GONE);
                // focusRunnable runs 300 ms later on a new Handler bound to the current thread.
                new Handler().postDelayed(this.stalker.focusRunnable, 300);
                this.stalker.horizontalScroll.setSmoothScrollingEnabled(true);
                // Smooth scrolling is enabled first, then the horizontal container scrolls one
                // step right.
                this.stalker.horizontalScroll.arrowScroll(View.FOCUS_RIGHT);
                return false;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (i == KeyEvent.KEYCODE_CHANNEL_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Channel up jumps to the first category
            try {
                this.stalker.categoryList.setSelection(0);
                return false;
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (i != KeyEvent.KEYCODE_CHANNEL_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            // Channel down jumps to the last category
            try {
                // The last index comes from categoryTitles, not from the list: with 10 titles this
                // selects position 9.
                this.stalker.categoryList.setSelection(this.stalker.categoryTitles.size() - 1);
                return false;
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        return false;
    }
}
