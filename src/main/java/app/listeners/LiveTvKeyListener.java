/*
 * Handles D-pad and channel keys on the live TV screen by moving selection and focus between its
 * category and channel lists. Only key-down events act, so each press runs once.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.R;

public final class LiveTvKeyListener implements View.OnKeyListener{

    public final LiveTvActivity activity;

    public LiveTvKeyListener(LiveTvActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Right arrow moves into the channel list at its first row and hides the category panel.
        // It then plays both animations, and setLeftArrowIcon updates the arrow hint.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                activity.channelList.setSelection(0);
                activity.channelList.requestFocus();
                activity.categoryListLayout.setVisibility(View.GONE);

                Animation animation22 = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.tvlist_zoom_out);
                activity.channelListLayout.startAnimation(animation22);

                Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_down);
                activity.categoryListLayout.startAnimation(animation);

                activity.setLeftArrowIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Channel up: jump to the first category

            try {

                activity.categoryList.setSelection(0);

            } catch(Exception ex) {

                ex.printStackTrace();

            }

        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Channel down: jump to the last category

            try {

                // The last index is size minus one, so with 12 categories this selects index 11.
                int numberofCategories = activity.categoryNames.size();
                activity.categoryList.setSelection(numberofCategories - 1);

            } catch(Exception ex) {

                ex.printStackTrace();

            }

        }

        // Returning false leaves every key, handled or not, to the view's normal processing, so
        // default focus movement still takes place.
        return false;
    }
}
