/*
 * Maps D-pad and F10 presses on the ModernLiveTvStalkerActivity to screen actions. Left shows the
 * bottom bar and focuses the category list. Up and down record their direction in lastKeyAction
 * and post longPressRunnable through progressHandler. Right switches to fullscreen and loads the
 * week EPG, and F10 calls toggleFavorite with currentPage. Only the right key is consumed, and
 * every branch reads and writes the activity's fields directly.
 */
package app.listeners;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class StalkerKeyListener implements View.OnKeyListener {
    public final ModernLiveTvStalkerActivity activity;

    public StalkerKeyListener(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // The left branch does not return, so it goes on through the other checks and ends with
        // false, leaving the key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.activity.bottomBar.setVisibility(View.VISIBLE);
            this.activity.channelListLayout.setVisibility(View.GONE);
            Animation slideUp3 = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.bottom_up);
            this.activity.bottomBar.startAnimation(slideUp3);

            this.activity.categoryList2.requestFocus();
            this.activity.showMenuIcon();

        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                activity.lastKeyAction = activity.keyDownAction;
                // A hidden backIcon is what triggers a new post. The first press clears
                // initialized, posts longPressRunnable after longPressDelay and shows backIcon.
                // While backIcon stays visible, further presses only refresh lastKeyTime.
                if (activity.backIcon.getVisibility() == View.VISIBLE) {
                    activity.lastKeyTime = SystemClock.uptimeMillis();
                } else {
                    activity.initialized = false;
                    activity.progressHandler.postDelayed(activity.longPressRunnable, activity.longPressDelay);
                    activity.lastKeyTime = SystemClock.uptimeMillis();
                    activity.backIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same steps as the down key, but it records keyUpAction.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {

                activity.lastKeyAction = activity.keyUpAction;
                if (activity.backIcon.getVisibility() == View.VISIBLE) {
                    activity.lastKeyTime = SystemClock.uptimeMillis();
                } else {
                    activity.initialized = false;
                    activity.progressHandler.postDelayed(activity.longPressRunnable, activity.longPressDelay);
                    activity.lastKeyTime = SystemClock.uptimeMillis();
                    activity.backIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The only branch that returns true, so the view does not also move focus to the right.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            int pageSizeForControl = ModernLiveTvStalkerActivity.DEFAULT_PAGE_SIZE;

            activity.switchToFullscreen();
            activity.loadWeekEpg();
            return true;
        }

        // A failure in toggleFavorite is printed, and the key still falls through to return false.
        if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                ModernLiveTvStalkerActivity.toggleFavorite(activity, activity.currentPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
