/*
 * Runnable that inspects the owning live-channel player through the listener's outer reference.
 * When the player control's duration equals the stored videoDuration and is positive, it re-shows
 * the controls, schedules them to hide, rewinds the seek bar and shows channel info. Otherwise it
 * reloads the EPG, choosing the Stalker or M3U loader by a case-insensitive check of
 * PortalUtils.portalType.
 */
package com.torrezo.client.Players;

import app.settings.PortalUtils;

public class PlaybackWatchdog implements Runnable {
    private VlcLiveChannelsPlayer.VlcPlayerEventListener host;

    PlaybackWatchdog(VlcLiveChannelsPlayer.VlcPlayerEventListener
                             owner) {
        this.host = owner;
    }

    @Override
    public void run() {
        int ld = host.outer.playerControl.getDuration();

        if (ld == host.outer.videoDuration && host.outer.playerControl.getDuration() > 0) {
            host.outer.showPlayerControls();
            host.outer.scheduleHideControls();
            host.outer.seekBar.setProgress(0);
            host.outer.showChannelInfo();
        } else if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            host.outer.loadStalkerEpg(host.outer.stalkerChannel);
        } else {
            host.outer.loadM3uEpg(host.outer.liveChannel);
        }

    }
}
