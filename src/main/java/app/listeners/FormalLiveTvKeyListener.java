/*
 * D-pad and channel key handler for the formal live TV screen's category list. Left opens the menu
 * dialog, right moves focus into the channel list and hides the categories, and channel up or down
 * jumps to the first or last category. It always returns false, so the event also reaches the
 * view's own key handling.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.settings.PortalUtils;

import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.R;

public final class FormalLiveTvKeyListener implements View.OnKeyListener {

    public final FormalLiveTvActivity activity;

    public FormalLiveTvKeyListener(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        try {
            // Only ACTION_DOWN is acted on, so each press causes one change rather than one on
            // press and another on release.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Left sets selectedMenuItem to the live TV menu string, opens the menu-style
                // dialog, then runs checkBlockage.
                PortalUtils.selectedMenuItem = activity.getResources().getString(R.string.live_tv_menu_item);
                PortalUtils.showMenuStyleDialog(activity);
                activity.checkBlockage();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.chanList.setSelection(0);
                activity.chanList.requestFocus();
                activity.catListLayout.setVisibility(View.GONE);
                activity.showArrowDown();
            } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.catList.setSelection(0);
            } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                // With 12 category names this selects index 11.
                int last = activity.categoryNames.size() - 1;
                activity.catList.setSelection(last);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
