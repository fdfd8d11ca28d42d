/*
 * When run, moves focus to the settings screen's tab button for the cached portal type.
 * PortalsFragment posts it after a dpad-left press in the grid's left column.
 */
package app.ui;

import com.torrezo.client.SettingXIIActivity;

import app.settings.PortalUtils;

// Focuses left tab when dpad-left is pressed inside portals-fragment
public final class FocusTabOnLeftTask implements Runnable {
    @Override
    public final void run() {
        // Each check is a separate exact, case-sensitive comparison; a cached value that matches
        // none of the four strings leaves focus where it is.
        if (PortalUtils.cachedDeviceId.equals("Stalker")) {
            SettingXIIActivity.stalkerButton.requestFocus();
        }
        if (PortalUtils.cachedDeviceId.equals("M3U")) {
            SettingXIIActivity.m3uButton.requestFocus();
        }
        if (PortalUtils.cachedDeviceId.equals("M3U Playlist")) {
            SettingXIIActivity.m3uLoginButton.requestFocus();
        }
        if (PortalUtils.cachedDeviceId.equals("All")) {
            SettingXIIActivity.allPortalsButton.requestFocus();
        }
    }
}
