/*
 * Key listener for the M3U series screen that acts only on key-down events and always returns
 * false, leaving each event unconsumed. Back shows the exit dialog. Left records the series menu
 * item, opens the menu dialog and then checks blockage. Right moves focus into the channel grid.
 * Channel up and down jump the category list to its first or last entry.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.NormalSeriesM3u;
import com.torrezo.client.R;

public class SeriesKeyListener2 implements View.OnKeyListener {

    public final NormalSeriesM3u activity;

    public SeriesKeyListener2(NormalSeriesM3u normalSeriesM3u) {
        activity = normalSeriesM3u;
    }

    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        Throwable th;
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showExitMoviesDialog(activity);
        }

        if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                PortalUtils.selectedMenuItem = activity.getResources().getString(R.string.series_menu_item);
                PortalUtils.showMenuStyleDialog(activity);
                NormalSeriesM3u normalSeriesM3u = activity;
                normalSeriesM3u.checkBlockage();
            } catch (Exception e) {
                th = e;
                th.printStackTrace();
            }
        }
        if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Right hands focus from the category side to the channel grid: the search box is
                // disabled and the grid's first item is selected before the grid takes focus.
                activity.searchEdit.setEnabled(false);
                activity.channelGrid.setSelection(0);
                activity.channelGrid.requestFocus();
                activity.groupChannelIcon.setVisibility(View.GONE);
                activity.horizontalScroll.setSmoothScrollingEnabled(true);
                activity.horizontalScroll.arrowScroll(View.FOCUS_RIGHT);
            } catch (Exception e2) {
                th = e2;
                th.printStackTrace();
            }
        }
        if (i == KeyEvent.KEYCODE_CHANNEL_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                activity.categoryList.setSelection(0);
            } catch (Exception e3) {
                th = e3;
                th.printStackTrace();
            }
        }
        if (i == KeyEvent.KEYCODE_CHANNEL_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                int size = activity.categoryNames.size();
                // The last entry is size - 1, so 12 categories select index 11. With no
                // categories, -1 is passed.
                activity.categoryList.setSelection(size - 1);
            } catch (Exception e4) {
                th = e4;
                th.printStackTrace();
            }
        }
        return false;
    }
}
