/*
 * Handles key presses on the multiscreen view. Left opens the category list with animations. Up
 * and down record the direction and post a debounced channel refresh. Right asks the portal for a
 * week of EPG data and hands the response to a callback built on the screen. Back hides the lists
 * and returns focus to the video grid. All state is read from and written to fields of the screen
 * activity that the item-click listener also uses, such as selectedStream, firstRun and the four
 * players. Only the back key consumes the event.
 */
package app.multiscreen.listeners;

import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.api.StalkerApi;
import app.settings.PortalUtils;

import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.torrezo.client.R;

import java.net.URLEncoder;
import java.util.TimeZone;

public final class MultiScreenKeyListener implements View.OnKeyListener {

    /**
     * Activity whose views, flags, handlers and players the key branches act on.
     */
    public final stalker_multiscreen screen;

    public MultiScreenKeyListener(final stalker_multiscreen activity) {
        this.screen = activity;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Each branch checks ACTION_DOWN, so key-up events skip every branch and return false.
        // Left is not consumed, so the view's own handling of it still runs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            screen.categoryListLayout.setVisibility(View.VISIBLE);
            final Animation zoomIn = AnimationUtils.loadAnimation(screen.getApplicationContext(), R.anim.tvlist_zoom_in);
            screen.channelListLayout.startAnimation(zoomIn);
            final Animation bottomUp = AnimationUtils.loadAnimation(screen.getApplicationContext(), R.anim.bottom_up);
            screen.categoryListLayout.startAnimation(bottomUp);
            screen.categoryListView.requestFocus();
            screen.showChannelsIcon();
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            // lastKeyAction records the direction pressed. When epgSampleImage is already visible,
            // only the tap time is renewed. Otherwise channelsRefresher is posted after debounceMs
            // and the image is shown, so repeated presses while it is visible post the refresher
            // only once. Example with a debounceMs of 500: presses at 0, 200 and 400 produce one
            // post at 0 and leave lastChannelTapTime at 400.
            try {
                screen.lastKeyAction = screen.keyDownAction;
                if (screen.epgSampleImage.getVisibility() == View.VISIBLE) {
                    screen.lastChannelTapTime = SystemClock.uptimeMillis();
                } else {
                    screen.channelTapped = false;
                    screen.primaryHandlerAlt.postDelayed(screen.channelsRefresher, screen.debounceMs);
                    screen.lastChannelTapTime = SystemClock.uptimeMillis();
                    screen.epgSampleImage.setVisibility(View.VISIBLE);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Same debounce scheme as down, with keyUpAction recorded instead.
                screen.lastKeyAction = screen.keyUpAction;
                if (screen.epgSampleImage.getVisibility() == View.VISIBLE) {
                    screen.lastChannelTapTime = SystemClock.uptimeMillis();
                } else {
                    screen.channelTapped = false;
                    screen.primaryHandlerAlt.postDelayed(screen.channelsRefresher, screen.debounceMs);
                    screen.lastChannelTapTime = SystemClock.uptimeMillis();
                    screen.epgSampleImage.setVisibility(View.VISIBLE);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // Right loads the week's EPG from the portal. epgTableData is cleared before the request
        // is sent.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // On success this method does not hide the loader; it is hidden here only when
                // building or sending the request throws.
                PortalUtils.showLoader(screen);
                screen.epgTableData.clear();
                // cookie sent along with the portal request
                final String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.deviceMac)
                        + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                final String portalUrl = PortalUtils.stalkerBaseUrl;
                PortalUtils.buildClient(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                        .getEpgWeek(PortalUtils.stalkerBaseUrl + PortalUtils.epgWeekQuery, cookie, PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new StalkerEpgWeekCallback(screen));
            } catch (final Exception e) {
                PortalUtils.hideLoader();
                e.printStackTrace();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Back takes focus away from both lists, clears firstRun so later channel taps
                // skip the slot-advancing step, and hides the live panel.
                screen.categoryListLayout.setFocusable(false);
                screen.channelListLayout.setFocusable(false);
                screen.categoryListView.setFocusable(false);
                screen.channelListView.setFocusable(false);
                screen.firstRun = false;
                screen.liveSectionPortion.setVisibility(View.GONE);
                // If any of the four players exists, the grid becomes focusable and focus goes to
                // the selected slot's surface; otherwise focusFirstSurface is called on the
                // screen.
                if (screen.firstPlayer != null || screen.secondPlayer != null || screen.thirdPlayer != null || screen.fourthPlayer != null) {
                    screen.topLeftFrame.setFocusable(true);
                    screen.firstSurface.setFocusable(true);
                    screen.topRightFrame.setFocusable(true);
                    screen.secondSurface.setFocusable(true);
                    screen.bottomLeftFrame.setFocusable(true);
                    screen.thirdSurface.setFocusable(true);
                    screen.bottomRightFrame.setFocusable(true);
                    screen.fourthSurface.setFocusable(true);
                    if (screen.selectedStream.toLowerCase().endsWith("first")) {
                        screen.firstSurface.requestFocus();
                    }
                    if (screen.selectedStream.toLowerCase().endsWith("second")) {
                        screen.secondSurface.requestFocus();
                    }
                    if (screen.selectedStream.toLowerCase().endsWith("third")) {
                        screen.thirdSurface.requestFocus();
                    }
                    if (screen.selectedStream.toLowerCase().endsWith("fourth")) {
                        screen.fourthSurface.requestFocus();
                    }
                } else {
                    stalker_multiscreen.focusFirstSurface(screen);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // Back is consumed even when the body above throws, so no later back handling receives
            // this key.
            return true;
        }
        return false;
    }
}
