/*
 * Handles key presses on the menu panel of the m3u_multiscreen screen and acts only on
 * ACTION_DOWN. LEFT opens the menu-style dialog, RIGHT hides the category list and moves focus to
 * the top of the channel list, and BACK leaves the lists and returns focus to the player grid.
 * Only BACK consumes the event; LEFT and RIGHT return false, so default key handling still runs
 * after them.
 */
package app.multiscreen.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.torrezo.client.R;

import app.settings.PortalUtils;

/**
 * Menu panel key navigation.
 * Handles: LEFT (menu dialog), RIGHT (back to the channel list), BACK (exit to player).
 */
public final class MenuKeyListener implements View.OnKeyListener {

    private final m3u_multiscreen screen;

    public MenuKeyListener(m3u_multiscreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                // The menu-item string is stored in PortalUtils.selectedMenuItem before the dialog
                // is shown.
                PortalUtils.selectedMenuItem = screen.getResources().getString(R.string.multi_screen_menu_item);
                PortalUtils.showMenuStyleDialog(screen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                // The selection is reset to the first entry before focusing, so the channel list
                // reopens at position 0; the zoom-out and bottom-down animations then play while
                // the category list is hidden.
                screen.channelList.setSelection(0);
                screen.channelList.requestFocus();
                screen.categoryListLayout.setVisibility(View.GONE);
                Animation tvListAnims = AnimationUtils.loadAnimation(screen.getApplicationContext(), R.anim.tvlist_zoom_out);
                screen.channelListLayout.startAnimation(tvListAnims);
                Animation clistAnims = AnimationUtils.loadAnimation(screen.getApplicationContext(), R.anim.bottom_down);
                screen.categoryListLayout.startAnimation(clistAnims);
                m3u_multiscreen.loadGroupImage(screen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // BACK first makes both lists and their layouts unfocusable so focus cannot return to
        // them, clears isReady to end guided setup, and hides the live portion panel.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                screen.categoryListLayout.setFocusable(false);
                screen.channelListLayout.setFocusable(false);
                screen.categoryList.setFocusable(false);
                screen.channelList.setFocusable(false);

                screen.isReady = false;
                screen.livePortionLayout.setVisibility(View.GONE);

                // If no player exists yet, focusFirstSurface handles focus; otherwise all frames
                // and surfaces become focusable and the surface named by the label's ending takes
                // focus.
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
            // Returning true for BACK stops the default back handling, so the screen stays open; a
            // BACK key-up falls through and returns false.
            return true;
        }
        return false;
    }
}
