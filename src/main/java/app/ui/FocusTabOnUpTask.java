/*
 * When run, moves focus to the add-portal button for the cached portal type. PortalsFragment posts
 * it after a dpad-up press in the grid's first two positions.
 */
package app.ui;

import com.torrezo.client.SettingXIIActivity;

import app.settings.PortalUtils;

// Focuses "add" button when dpad-up is pressed inside portals-fragment
public final class FocusTabOnUpTask implements Runnable {
    @Override
    public final void run() {
        // Matching is exact and case-sensitive; a type outside these three, such as "All",
        // requests no focus at all.
        if (PortalUtils.cachedDeviceId.equals("Stalker")) {
            SettingXIIActivity.addStalkerPortalButton.requestFocus();
        }
        if (PortalUtils.cachedDeviceId.equals("M3U")) {
            SettingXIIActivity.addXtreamPortalButton.requestFocus();
        }
        if (PortalUtils.cachedDeviceId.equals("M3U Playlist")) {
            SettingXIIActivity.addM3uPortalButton.requestFocus();
        }
    }
}
