/*
 * Handles remote-control keys for the M3U series screen, acting only on key-down. Back opens the
 * exit dialog and left opens the menu dialog for the series item. Right moves focus into the
 * channel grid and hides the group image. Channel up and down jump to the first or last category.
 * The event is never consumed.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.NormalSeriesM3uII;
import com.torrezo.client.R;

public final class SeriesKeyListener5 implements View.OnKeyListener {

    public final NormalSeriesM3uII seriesM3u;

    public SeriesKeyListener5(NormalSeriesM3uII seriesM3u) {
        this.seriesM3u = seriesM3u;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // The exit dialog used here is the same one the movies screens use.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showExitMoviesDialog(seriesM3u);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The shared static menu item is set before the menu dialog opens, and the
                // blockage check runs after it.
                PortalUtils.selectedMenuItem = seriesM3u.getResources().getString(R.string.series_menu_item);
                PortalUtils.showMenuStyleDialog(seriesM3u);
                NormalSeriesM3uII seriesM3u = this.seriesM3u;
                seriesM3u.showCheckBlockage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Right disables search, selects and focuses the grid's first channel, hides the
                // group image and scrolls the strip one step right.
                seriesM3u.searchEdit.setEnabled(false);
                seriesM3u.channelGrid.setSelection(0);
                seriesM3u.channelGrid.requestFocus();
                seriesM3u.groupChannelImage.setVisibility(View.GONE);
                seriesM3u.horizontalScroll.setSmoothScrollingEnabled(true);
                seriesM3u.horizontalScroll.arrowScroll(View.FOCUS_RIGHT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Channel up selects the first category.
                seriesM3u.categoryList.setSelection(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                int count = seriesM3u.categoryNames.size();
                // Channel down selects the last category; with none it asks for position -1, and
                // any exception is only logged.
                seriesM3u.categoryList.setSelection(count - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false lets the view's default key handling still run.
        return false;
    }
}
