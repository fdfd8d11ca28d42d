/*
 * Handles key presses while the channel list is being browsed and acts only on ACTION_DOWN. LEFT
 * brings in the category list with animations, RIGHT clears EPG data, BACK leaves browsing and
 * refocuses the player grid, and UP or DOWN schedules a channel preview. UP and DOWN share state
 * with the screen's channelPreviewRunnable through currentPressMode, lastKeyTime, isPreviewStarted
 * and the visibility of epgSampleImage. Only BACK consumes the event.
 */
package app.multiscreen.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.torrezo.client.R;

/**
 * Navigation key listener.
 * Handles: LEFT (category picker), RIGHT, BACK (exit navigation mode), DOWN/UP (preview).
 */
public final class NavigationKeyListener implements View.OnKeyListener {

    private final m3u_multiscreen screen;

    public NavigationKeyListener(m3u_multiscreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                // The category list is made visible before its bottom-up animation starts, and it
                // takes focus so that later keys reach the category picker.
                screen.categoryListLayout.setVisibility(View.VISIBLE);
                Animation tvListAnims = AnimationUtils.loadAnimation(screen.getApplicationContext(), R.anim.tvlist_zoom_in);
                screen.channelListLayout.startAnimation(tvListAnims);
                Animation clistAnims = AnimationUtils.loadAnimation(screen.getApplicationContext(), R.anim.bottom_up);
                screen.categoryListLayout.startAnimation(clistAnims);
                screen.categoryList.requestFocus();
                int initialIndex = m3u_multiscreen.INITIAL_INDEX;
                screen.showRightArrow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                m3u_multiscreen.clearEpgData(screen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                screen.categoryListLayout.setFocusable(false);
                screen.channelListLayout.setFocusable(false);
                screen.categoryList.setFocusable(false);
                screen.channelList.setFocusable(false);

                // Unlike BACK on the menu panel, this hides the live portion panel only when some
                // player exists; with no players, focusFirstSurface alone handles focus.
                screen.isReady = false;

                if (screen.firstPlayer == null && screen.secondPlayer == null && screen.thirdPlayer == null && screen.fourthPlayer == null) {
                    m3u_multiscreen.focusFirstSurface(screen);
                } else {
                    screen.topLeftFrame.setFocusable(true);
                    screen.firstSurface.setFocusable(true);

                    screen.topRightFrame.setFocusable(true);
                    screen.secondSurface.setFocusable(true);

                    screen.bottomLeftFrame.setFocusable(true);
                    screen.thirdSurface.setFocusable(true);

                    screen.bottomRightFrame.setFocusable(true);
                    screen.fourthSurface.setFocusable(true);

                    screen.livePortionLayout.setVisibility(View.GONE);

                    if (screen.currentPlayLabel.toLowerCase().endsWith("first")) {
                        screen.firstSurface.requestFocus();
                    }
                    if (screen.currentPlayLabel.toLowerCase().endsWith("second")) {
                        screen.secondSurface.requestFocus();
                    }
                    if (screen.currentPlayLabel.toLowerCase().endsWith("third")) {
                        screen.thirdSurface.requestFocus();
                    }
                    if (screen.currentPlayLabel.toLowerCase().endsWith("fourth")) {
                        screen.fourthSurface.requestFocus();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Consuming BACK stops the default back handling from closing the screen.
            return true;
        }
        // UP and DOWN return false, so the list still moves its own selection; this code only
        // schedules the preview next to that move.
        if (((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) &&
                (event.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                // The direction of the press is stored for the preview runnable.
                screen.currentPressMode = screen.keyDownLabel;
                // A visible epgSampleImage means a preview is already scheduled or shown, so a
                // repeat press only updates lastKeyTime. The first press of a burst resets
                // isPreviewStarted, posts channelPreviewRunnable 100 ms later and shows the image,
                // which then blocks further posts.
                if (screen.epgSampleImage.getVisibility() == View.VISIBLE) {
                    screen.lastKeyTime = SystemClock.uptimeMillis();
                } else {
                    screen.isPreviewStarted = false;
                    // A Handler made with no arguments posts to the looper of the calling thread,
                    // which is the thread delivering key events.
                    final Handler preiewActionHandler = new Handler();
                    preiewActionHandler.postDelayed(screen.channelPreviewRunnable, 100);
                    screen.lastKeyTime = SystemClock.uptimeMillis();
                    screen.epgSampleImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (((keyCode == KeyEvent.KEYCODE_DPAD_UP)) &&
                (event.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                // Same gating as DOWN, with keyUpLabel stored as the direction.
                screen.currentPressMode = screen.keyUpLabel;
                if (screen.epgSampleImage.getVisibility() == View.VISIBLE) {
                    screen.lastKeyTime = SystemClock.uptimeMillis();
                } else {
                    screen.isPreviewStarted = false;
                    final Handler channelActionHandler = new Handler();
                    channelActionHandler.postDelayed(screen.channelPreviewRunnable, 100);
                    screen.lastKeyTime = SystemClock.uptimeMillis();
                    screen.epgSampleImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
