/*
 * Key listener for the live TV screen that acts only on key-down events. Left opens the category
 * list, up and down queue a channel step, right enters info mode and fetches the guide, and F10
 * toggles the selected channel as a favourite. It always returns false, so every event stays
 * unconsumed and keeps propagating after these side effects.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;

public final class LiveTvKeyListener4 implements View.OnKeyListener {

    public final ModernLiveTvActivity activity;

    public LiveTvKeyListener4(ModernLiveTvActivity modernLiveTvActivity) {
        activity = modernLiveTvActivity;
    }

    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Left swaps the channel list for the category list with a slide-up animation and moves
        // focus to the categories.
        if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Animation loadAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_up);
            activity.categoryListLayout.setVisibility(View.VISIBLE);
            activity.channelListLayout.setVisibility(View.GONE);
            activity.categoryListLayout.startAnimation(loadAnimation);
            activity.categoryList.requestFocus();
            activity.showMenuArrowOpen();
        }
        if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            try {
                ModernLiveTvActivity modernLiveTvActivity = activity;
                // Down stores downKeyAction as the pending action. If the preview image is already
                // visible, a press only refreshes lastChannelKeyTime. Otherwise it clears
                // channelSwitchPending, posts channelSwitchTask 100 ms later and shows the image,
                // so a burst of presses while the image stays visible posts the task once.
                modernLiveTvActivity.pendingKeyAction = modernLiveTvActivity.downKeyAction;
                if (activity.epgSampleImage.getVisibility() == View.VISIBLE) {

                    activity.lastChannelKeyTime = SystemClock.uptimeMillis();
                } else {
                    activity.channelSwitchPending = false;
                    new Handler().postDelayed(activity.channelSwitchTask, 100L);
                    activity.lastChannelKeyTime = SystemClock.uptimeMillis();
                    activity.epgSampleImage.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            try {

                ModernLiveTvActivity modernLiveTvActivity = activity;
                // Up takes the same steps as down, with upKeyAction as the pending action.
                modernLiveTvActivity.pendingKeyAction = modernLiveTvActivity.upKeyAction;
                if (activity.epgSampleImage.getVisibility() == View.VISIBLE) {

                    activity.lastChannelKeyTime = SystemClock.uptimeMillis();
                } else {
                    activity.channelSwitchPending = false;
                    new Handler().postDelayed(activity.channelSwitchTask, 100L);
                    activity.lastChannelKeyTime = SystemClock.uptimeMillis();
                    activity.epgSampleImage.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            try {
                // Info mode is entered only if it is not already active, but the guide is fetched
                // on every right press.
                if (!activity.infoModeActive) {
                    activity.enterInfoMode();
                }

                activity.fetchTvGuide();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (i == KeyEvent.KEYCODE_F10 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            try {

                ModernLiveTvActivity.toggleFavouriteChannel(activity, activity.selectedChannelIndex);

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        return false;
    }
}
