/*
 * Key handler for the live TV portal screen that acts only on key-down of D-pad left and right and
 * of page up and down, and returns false for every key. Left opens the menu-style dialog with the
 * live TV item preselected and then runs checkBlockage. Right moves focus to the first row of
 * channelList2, and the page keys move channelList to index 0 or to one less than the size of
 * categoryIds.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class LiveTvStalkerKeyListener implements View.OnKeyListener {
    public final FormalLiveTvStalkerActivity activity;

    public LiveTvStalkerKeyListener(FormalLiveTvStalkerActivity formalLiveTvStalkerActivity) {
        activity =  formalLiveTvStalkerActivity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (event.getAction()==KeyEvent.ACTION_DOWN) {
                try {
                    // selectedMenuItem is static state shared through PortalUtils, and it is set
                    // before showMenuStyleDialog runs.
                    PortalUtils.selectedMenuItem = activity.getResources().getString(R.string.live_tv_menu_item);
                    PortalUtils.showMenuStyleDialog(activity);
                    activity.checkBlockage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }  else if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getAction()==KeyEvent.ACTION_DOWN) {
                try {
                    activity.channelList2.setSelection(0);
                    activity.channelList2.requestFocus();
                    // bottomBar3 is hidden as focus moves to channelList2.
                    activity.bottomBar3.setVisibility(View.GONE);
                    activity.showGroupsMenuIcon();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            if (event.getAction() ==KeyEvent.ACTION_DOWN) {
                try {
                    activity.channelList.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            if (event.getAction() ==KeyEvent.ACTION_DOWN) {
                try {
                    // The target index comes from categoryIds, not from channelList's own items,
                    // so with 12 ids the selection goes to index 11.
                    int lastItemIndex = activity.categoryIds.size();
                    activity.channelList.setSelection(lastItemIndex-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
