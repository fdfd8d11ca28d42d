/*
 * Key handler for a category list on the live TV screen that acts only on key-down events. RIGHT
 * moves focus to the top of the channel list, hides the bottom panel with a slide-down animation
 * while the channel list zooms out, and shows the left arrow hint. CHANNEL_UP and CHANNEL_DOWN
 * move the selection of the second category list to its first or last row.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.R;

/**
 * RIGHT moves focus to the channel list and hides the bottom panel;
 * CHANNEL_UP / CHANNEL_DOWN jump to the first / last entry of the second
 * category list.
 */
public final class LiveTvStalkerKeyListener3 implements View.OnKeyListener {

   public final LiveTvStalkerActivity activity;

   public LiveTvStalkerKeyListener3(LiveTvStalkerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {        // KEYCODE_DPAD_RIGHT, ACTION_DOWN
         try {
            // Selecting row 0 before requesting focus makes focus land on the first channel.
            this.activity.channelListView.setSelection(0);
            this.activity.channelListView.requestFocus();
            // Hide the bottom panel
            this.activity.bottomPanel.setVisibility(View.GONE);
            // channelListLayout zoom-out
            Animation a = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.tvlist_zoom_out);
            this.activity.channelListLayout.startAnimation(a);
            // bottomPanel bottom-down hide
            a = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.bottom_down);
            this.activity.bottomPanel.startAnimation(a);
            this.activity.showLeftArrow();
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else if(keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {  // KEYCODE_CHANNEL_UP
         try {
            this.activity.categoryListView2.setSelection(0);
         } catch (Exception e2) {
            e2.printStackTrace();
         }
      } else if(keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {  // KEYCODE_CHANNEL_DOWN
         try {
            // With three category names, itemCount is 3 and the selection goes to index 2, the
            // last row.
            int itemCount = this.activity.categoryNames2.size();
            this.activity.categoryListView2.setSelection(itemCount - 1);
         } catch (Exception e3) {
            e3.printStackTrace();
         }
      }
      // Returning false for every key, handled or not, leaves the event unconsumed so the view's
      // normal key handling still runs.
      return false;
   }
}
