/*
 * Handles D-pad and back key presses on a view of the Stalker multiscreen activity, acting only on
 * ACTION_DOWN. Left opens the portal menu-style dialog with the multi-screen item preselected.
 * Right moves focus into the channel list while hiding and animating the category list. Back hides
 * the live section and returns focus to a player surface. Only back consumes the event; left and
 * right return false, so the view's default handling still runs.
 */
package app.multiscreen.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.settings.PortalUtils;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.torrezo.client.R;

public final class StalkerKeyListener implements View.OnKeyListener {

    public final stalker_multiscreen activity;

    public StalkerKeyListener(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Assigned before showMenuStyleDialog runs; the field is static, so the value
                // stays set for any later reader.
                PortalUtils.selectedMenuItem = activity.getResources().getString(R.string.multi_screen_menu_item);
                PortalUtils.showMenuStyleDialog(activity);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                activity.channelListView.setSelection(0);
                activity.channelListView.requestFocus();
                activity.categoryListLayout.setVisibility(View.GONE);
                Animation channelsAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.tvlist_zoom_out);
                activity.channelListLayout.startAnimation(channelsAnim);
                Animation categoriesAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_down);
                activity.categoryListLayout.startAnimation(categoriesAnim);
                stalker_multiscreen.showGroupsIcon(activity);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Turning off focus on both list layouts and list views keeps D-pad navigation
                // from landing back in the hidden lists.
                activity.categoryListLayout.setFocusable(false);
                activity.channelListLayout.setFocusable(false);
                activity.categoryListView.setFocusable(false);
                activity.channelListView.setFocusable(false);
                activity.firstRun = false;
                activity.liveSectionPortion.setVisibility(View.GONE);

                // With no player created yet, focus handling is left to focusFirstSurface.
                // Otherwise all four frames and surfaces become focusable, and the one named by
                // selectedStream gets focus.
                if (activity.firstPlayer == null && activity.secondPlayer == null && activity.thirdPlayer == null && activity.fourthPlayer == null) {
                    stalker_multiscreen.focusFirstSurface(activity);
                } else {
                    activity.topLeftFrame.setFocusable(true);
                    activity.firstSurface.setFocusable(true);
                    activity.topRightFrame.setFocusable(true);
                    activity.secondSurface.setFocusable(true);
                    activity.bottomLeftFrame.setFocusable(true);
                    activity.thirdSurface.setFocusable(true);
                    activity.bottomRightFrame.setFocusable(true);
                    activity.fourthSurface.setFocusable(true);

                    // selectedStream is matched case-insensitively by suffix, e.g. a value ending
                    // in "Second" focuses secondSurface. A value matching no suffix leaves focus
                    // unchanged, and a null value throws and is caught below.
                    if (activity.selectedStream.toLowerCase().endsWith("first")) {
                        activity.firstSurface.requestFocus();
                    }
                    if (activity.selectedStream.toLowerCase().endsWith("second")) {
                        activity.secondSurface.requestFocus();
                    }
                    if (activity.selectedStream.toLowerCase().endsWith("third")) {
                        activity.thirdSurface.requestFocus();
                    }
                    if (activity.selectedStream.toLowerCase().endsWith("fourth")) {
                        activity.fourthSurface.requestFocus();
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            // Back is consumed even if the steps above threw, so the activity does not also handle
            // it.
            return true;
        }
        return false;
    }
}
