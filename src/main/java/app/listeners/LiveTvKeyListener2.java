/*
 * Key handler for the live TV screen that acts on key-down of the four D-pad keys and F10, and
 * returns false for every key, so normal key handling still runs. Left opens the category list
 * with animations and moves focus to it. Up and down record a pending direction and schedule a
 * delayed channel switch, right enters fullscreen and shows the TV guide, and F10 toggles the
 * selected channel as a favourite.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.R;

public final class LiveTvKeyListener2 implements View.OnKeyListener {
    public final LiveTvActivity activity;

    public LiveTvKeyListener2(LiveTvActivity liveTvActivity) {
        activity =  liveTvActivity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every branch checks ACTION_DOWN, so the matching key-up events are ignored.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction()==KeyEvent.ACTION_DOWN) {
            activity.categoryListLayout.setVisibility(View.VISIBLE);
            Animation tvListZoomin = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.tvlist_zoom_in);
            activity.channelListLayout.startAnimation(tvListZoomin);
            Animation bottomUp = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_up);
            activity.categoryListLayout.startAnimation(bottomUp);
            activity.categoryList.requestFocus();
            activity.setRightArrowIcon();
        }

        if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN && event.getAction()==KeyEvent.ACTION_DOWN) {
            try {
                // pendingKeyAction holds the marker of the last direction pressed, here
                // keyDownMarker.
                activity.pendingKeyAction = activity.keyDownMarker;
                // If epgSampleImage is already visible, only channelSwitchTime is refreshed.
                // Otherwise channelPicked is reset, channelSwitchTask is posted 100 ms later and
                // the image is shown, so quick repeated presses post the task only once while the
                // image stays visible.
                if(activity.epgSampleImage.getVisibility()==View.VISIBLE) {
                    activity.channelSwitchTime = SystemClock.uptimeMillis();
                }else {
                    activity.channelPicked = false;
                    new Handler().postDelayed(activity.channelSwitchTask, 100);
                    activity.channelSwitchTime = SystemClock.uptimeMillis();
                    activity.epgSampleImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (keyCode==KeyEvent.KEYCODE_DPAD_UP && event.getAction()==KeyEvent.ACTION_DOWN) {
            try {
                // Same flow as the down key, with keyUpMarker as the pending action.
                activity.pendingKeyAction = activity.keyUpMarker;
                if(activity.epgSampleImage.getVisibility()==View.VISIBLE) {
                    activity.channelSwitchTime = SystemClock.uptimeMillis();
                }else {
                    activity.channelPicked = false;
                    new Handler().postDelayed(activity.channelSwitchTask, 100);
                    activity.channelSwitchTime = SystemClock.uptimeMillis();
                    activity.epgSampleImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction()==KeyEvent.ACTION_DOWN) {
            try {
                // Both calls share one try, so if enterFullscreen throws, the guide is not shown.
                activity.enterFullscreen();
                activity.showTvGuide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (keyCode==KeyEvent.KEYCODE_F10 && event.getAction()==KeyEvent.ACTION_DOWN) {
            try {
                // Uses selectedChannelIndex as it is at the time of the key press, and any
                // exception is only printed.
                LiveTvActivity.toggleFavourite(activity, activity.selectedChannelIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
