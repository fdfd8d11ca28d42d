/*
 * Handles key presses on the live TV category list of ModernLiveTvActivity. Left opens the
 * menu-style dialog, right or back moves focus to the channel list, and channel up or down jumps
 * to the first or last category. Only the right/back branch consumes the key; every other path
 * returns false so the event continues.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;

public final class ModernLiveTvKeyListener implements View.OnKeyListener {
    public final ModernLiveTvActivity activity;

    public ModernLiveTvKeyListener(ModernLiveTvActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

            try {
                // selectedMenuItem is set to the live TV menu label before the menu dialog opens.
                PortalUtils.selectedMenuItem = activity.getResources().getString(R.string.live_tv_menu_item);
                PortalUtils.showMenuStyleDialog(activity);
                // checkBlockage runs after the menu dialog is shown; any exception from these
                // calls is printed, and the key is still not consumed.
                activity.checkBlockage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The channel list is made visible and focused before the category list is hidden,
                // so focus has a visible target when the category list goes away.
                activity.channelListLayout.setVisibility(View.VISIBLE);
                activity.channelList.setSelection(0);

                activity.channelList.requestFocus();
                activity.categoryListLayout.setVisibility(View.GONE);
                activity.showGroupArrowClosed();

                // Returning true consumes the key so the list does not also handle it; after an
                // exception the method falls through to false.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                activity.categoryList.setSelection(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                int size = activity.categoryNames.size();
                // Selects the last entry; with five names this is index 4, and with none it is -1.
                activity.categoryList.setSelection(size - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        return false;
    }
}
