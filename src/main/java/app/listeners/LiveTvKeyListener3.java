package app.listeners;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.R;

/**
 * Key handling on the live TV screen. Every branch returns false, so keys still reach the default
 * handling.
 */
public class LiveTvKeyListener3 implements View.OnKeyListener {
    public final FormalLiveTvStalkerActivity activity;

    public LiveTvKeyListener3(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            activity.bottomBar3.setVisibility(View.VISIBLE);
            Animation slidAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_up);
            activity.bottomBar3.startAnimation(slidAnimation);
            activity.channelList.requestFocus();
            activity.showOpenMenuIcon();
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {


            try {
                activity.keyPressState = activity.keyDownPress;
                // While the hint is visible, a repeated press only refreshes lastEventTime and
                // schedules no second runnable.
                if(activity.hintImage.getVisibility() == View.VISIBLE) {
                    activity.lastEventTime = SystemClock.uptimeMillis();
                }
                else {
                    activity.ignoreKeys = false;

                    // The first press schedules longPressRunnable after zapDelayMs and then shows
                    // the hint, so the next press takes the refresh branch.
                    activity.retryHandler.postDelayed(activity.longPressRunnable, activity.zapDelayMs);
                    activity.lastEventTime = SystemClock.uptimeMillis();
                    activity.hintImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            try {
                // Up mirrors down, and only keyPressState differs.
                activity.keyPressState = activity.keyUpPress;
                if(activity.hintImage.getVisibility() == View.VISIBLE) {
                    activity.lastEventTime = SystemClock.uptimeMillis();
                }
                else {
                    activity.ignoreKeys = false;
                    activity.retryHandler.postDelayed(activity.longPressRunnable, activity.zapDelayMs);
                    activity.lastEventTime = SystemClock.uptimeMillis();
                    activity.hintImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Right and code 140 are exclusive with each other but not with the branches above.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            activity.toggleControls();
            activity.loadEpgWeek();
        } else if (keyCode == KeyEvent.KEYCODE_F10 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Favorites are toggled for the item at pendingIndex. A failure is only logged.
                FormalLiveTvStalkerActivity.toggleFavorite(activity, activity.pendingIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }
}
