/*
 * Handles remote keys for the series screen. Back opens the exit dialog, and left opens the menu
 * dialog for the series menu item. Right moves focus into the channel grid and scrolls right.
 * Channel up and down jump to the first or last category. Every path returns false, so default key
 * handling also runs.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalSeriesStalker;
import com.torrezo.client.R;

import app.settings.PortalUtils;

public final class SeriesRemoteKeyListener implements View.OnKeyListener {
    public final NormalSeriesStalker activity;


    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.showExitMoviesDialog(activity);
        }  else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // selectedMenuItem is set before showMenuStyleDialog runs, and checkBlockage follows
                // the dialog.
                PortalUtils.selectedMenuItem = activity.getResources().getString(R.string.series_menu_item);
                PortalUtils.showMenuStyleDialog(activity);
               activity.checkBlockage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The search field is disabled before focus moves, so it cannot take focus back,
                // and the grid selection resets to the first item.
                activity.searchEdit.setEnabled(false);
                activity.channelGrid.setSelection(0);
                activity.channelGrid.requestFocus();
                activity.groupChannelImage.setVisibility(View.GONE);
                // The info for the selected item refreshes 300 ms later through the activity's
                // updateInfoRunnable.
                new Handler().postDelayed(activity.updateInfoRunnable, 300);
                activity.horizontalScroll.setSmoothScrollingEnabled(true);
                activity.horizontalScroll.arrowScroll(View.FOCUS_RIGHT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                activity.categoryList.setSelection(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                int count = activity.categoryNames.size();
                // The index is the category count minus one. Example: 12 category names select
                // index 11.
                activity.categoryList.setSelection(count - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public SeriesRemoteKeyListener(NormalSeriesStalker activity) {
        this.activity = activity;
    }
}
