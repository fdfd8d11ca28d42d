/*
 * Handles D-pad and F10 presses on a live TV channel view. Left reveals the bottom panel with
 * animations and focuses the category list. Up and down record the direction and either post the
 * delayed autoSwitchTask or only refresh lastTouchTime. Right toggles the overlay and loads
 * today's EPG, and F10 toggles the favourite at selectedIndex. It always returns false, so the
 * view's own key handling still runs after these side effects.
 */
package app.listeners;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

public final class LiveTvStalkerKeyListener4 implements android.view.View.OnKeyListener {
    public final com.torrezo.client.LiveTvStalkerActivity tvStalkerActivity;

    public LiveTvStalkerKeyListener4(com.torrezo.client.LiveTvStalkerActivity liveTvStalkerActivity) {
        this.tvStalkerActivity = liveTvStalkerActivity;
    }

    @Override
    public final boolean onKey(android.view.View view, int i, KeyEvent keyEvent) {
        android.view.animation.Animation loadAnimation;
        // Only ACTION_DOWN is matched, so each press acts once and its ACTION_UP is ignored.
        if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            tvStalkerActivity.bottomPanel.setVisibility(View.VISIBLE);
            loadAnimation = AnimationUtils.loadAnimation(tvStalkerActivity.getApplicationContext(), com.torrezo.client.R.anim.tvlist_zoom_in);
            tvStalkerActivity.channelListLayout.startAnimation(loadAnimation);
            android.view.animation.Animation anim2 = AnimationUtils.loadAnimation(tvStalkerActivity.getApplicationContext(), com.torrezo.client.R.anim.bottom_up);
            tvStalkerActivity.bottomPanel.startAnimation(anim2);
            // Focus moves to the category list after both animations start, so further D-pad input
            // goes to that list.
            tvStalkerActivity.categoryListView2.requestFocus();
            tvStalkerActivity.showRightArrow();

        }
        if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The direction is stored before any posting, so the delayed task sees the most
                // recent key even when it was posted by an earlier press.
                tvStalkerActivity.lastKeyAction = tvStalkerActivity.keyDownAction;
                // epgSampleImage is made visible in the same branch that posts autoSwitchTask, so
                // its visibility marks that a task has already been posted. Presses while it is
                // visible only move lastTouchTime forward and post nothing new.
                if (tvStalkerActivity.epgSampleImage.getVisibility() == View.VISIBLE) {
                    tvStalkerActivity.lastTouchTime = SystemClock.uptimeMillis();
                } else {
                    tvStalkerActivity.isEpgLoaded = false;
                    // The task is posted before lastTouchTime is updated and the image is shown.
                    // isEpgLoaded is reset so the switch starts from an unloaded EPG state.
                    tvStalkerActivity.delayHandler.postDelayed(tvStalkerActivity.autoSwitchTask, tvStalkerActivity.switchDelay);
                    tvStalkerActivity.lastTouchTime = SystemClock.uptimeMillis();
                    tvStalkerActivity.epgSampleImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // This mirrors the down branch with keyUpAction; the same visibility marker
                // prevents a second post.
                tvStalkerActivity.lastKeyAction = tvStalkerActivity.keyUpAction;
                if (tvStalkerActivity.epgSampleImage.getVisibility() == View.VISIBLE) {
                    tvStalkerActivity.lastTouchTime = SystemClock.uptimeMillis();
                } else {
                    tvStalkerActivity.isEpgLoaded = false;
                    tvStalkerActivity.delayHandler.postDelayed(tvStalkerActivity.autoSwitchTask, tvStalkerActivity.switchDelay);
                    tvStalkerActivity.lastTouchTime = SystemClock.uptimeMillis();
                    tvStalkerActivity.epgSampleImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        // Right and F10 form their own if/else-if chain. The left, up and down checks are separate
        // ifs, but a single key code matches only one branch.
        if ((i == KeyEvent.KEYCODE_DPAD_RIGHT) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            tvStalkerActivity.toggleOverlay();
            tvStalkerActivity.loadTodayEpg();
        } else if ((i == KeyEvent.KEYCODE_F10) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                // toggleFavorite is called statically with the activity and its current
                // selectedIndex; failures are logged and the key still falls through.
                com.torrezo.client.LiveTvStalkerActivity.toggleFavorite(tvStalkerActivity, tvStalkerActivity.selectedIndex);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return false;
    }
}
