/*
 * Key handling for the Stalker live-TV screen. Left opens the menu dialog. Right or back shows the
 * channel list, focuses its first item and hides the bottom bar. Page up and page down jump to the
 * first or last category. Only the right/back branch consumes the event. Every other key returns
 * false, so default handling still runs.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class LiveTvStalkerKeyListener2 implements View.OnKeyListener {
    public final ModernLiveTvStalkerActivity activity;


  public LiveTvStalkerKeyListener2(ModernLiveTvStalkerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    try {
      // The live-TV menu label is stored in selectedMenuItem before the menu dialog opens.
      if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

          PortalUtils.selectedMenuItem =
              activity.getResources().getString(R.string.live_tv_menu_item);
          PortalUtils.showMenuStyleDialog(activity);
          activity.checkBlockage();

      } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
          || (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {

          activity.channelListLayout.setVisibility(View.VISIBLE);
          activity.channelList.setSelection(0);
          activity.channelList.requestFocus();
          activity.bottomBar.setVisibility(View.GONE);
          activity.showGroupsIcon();
          return true;

      } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

          activity.categoryList2.setSelection(0);

      } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

          // With 12 categories this selects index 11. An empty list passes -1.
          int size = activity.categoryNames3.size();
          activity.categoryList2.setSelection(size - 1);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return false;
  }
}
