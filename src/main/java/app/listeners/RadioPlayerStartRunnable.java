/*
 * Runnable that starts playback of the radio player's current selection. It uses the M3U channel
 * when the portal type is "m3u", in any letter case, and the portal datum otherwise.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.RadioPlayerActivity;

public final class RadioPlayerStartRunnable implements Runnable {
    private final RadioPlayerListener player;

    public RadioPlayerStartRunnable(RadioPlayerListener activity) {
        this.player = activity;
    }

    @Override
    public void run() {
        // portalType must be non-null here, or this call throws.
        if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
            RadioPlayerActivity.playChannel(player.activity, player.activity.selectedChannel);
        } else {
            RadioPlayerActivity.playDatum(player.activity, player.activity.selectedDatum);
        }
    }
}
