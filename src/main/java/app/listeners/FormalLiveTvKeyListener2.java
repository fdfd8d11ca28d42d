/*
 * Remote-control key handling for the formal live TV screen, acting only on ACTION_DOWN. Left
 * opens the category list with a slide-up animation, up and down queue a channel switch, right
 * shows the channel list and TV guide, and F10 toggles the selected channel as a favourite. It
 * works by writing shared activity fields (pendingKeyAction, lastChannelKeyTime,
 * isCategoryOpenFlag) next to the posted channelSwitchRunnable. It always returns false, so the
 * view's default key handling still runs after each branch.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.R;

public final class FormalLiveTvKeyListener2 implements View.OnKeyListener {
    private final FormalLiveTvActivity activity;

    public FormalLiveTvKeyListener2(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int i, KeyEvent key) {
        if (i == KeyEvent.KEYCODE_DPAD_LEFT && key.getAction() == KeyEvent.ACTION_DOWN) {
                activity.catListLayout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_up);
                activity.catListLayout.startAnimation(animation);
                activity.catList.requestFocus();
                activity.showArrowUp();
        }

        if (i == KeyEvent.KEYCODE_DPAD_DOWN && key.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Up and down share one path. The direction is stored in pendingKeyAction, and
                // while epgSampleImg is visible a switch is already scheduled, so only the key
                // time is refreshed. Otherwise the runnable is posted 100 ms later and the image
                // is shown to mark it as pending. Repeated presses therefore update the time
                // instead of posting another runnable.
                activity.pendingKeyAction = activity.keyDownAction;
                if (activity.epgSampleImg.getVisibility() == View.VISIBLE) {
                    activity.lastChannelKeyTime = SystemClock.uptimeMillis();
                } else {
                    activity.isCategoryOpenFlag = false;
                    Handler handler = new Handler();
                    handler.postDelayed(activity.channelSwitchRunnable, 100);
                    activity.lastChannelKeyTime = SystemClock.uptimeMillis();
                    activity.epgSampleImg.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (i == KeyEvent.KEYCODE_DPAD_UP && key.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                activity.pendingKeyAction = activity.keyUpAction;

                if (activity.epgSampleImg.getVisibility() == View.VISIBLE) {
                    activity.lastChannelKeyTime = SystemClock.uptimeMillis();
                } else {
                    activity.isCategoryOpenFlag = false;
                    Handler handler = new Handler();
                    handler.postDelayed(activity.channelSwitchRunnable, 100);
                    activity.lastChannelKeyTime = SystemClock.uptimeMillis();

                    activity.epgSampleImg.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (i == KeyEvent.KEYCODE_DPAD_RIGHT && key.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // In fullscreen the channel list is not shown first; the guide is shown in both
                // cases.
                if (!activity.isFullscreen) {
                    activity.showChannelList();
                }
                activity.showTvGuide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (i == KeyEvent.KEYCODE_F10 && key.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                FormalLiveTvActivity.toggleFavorite(activity, activity.selectedChannelIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }
}
