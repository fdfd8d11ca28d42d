package com.torrezo.client;

import android.view.View;

import app.prefs.SettingsStore;

public final class PlaybackSetup implements Runnable {
    final PlaybackStarter starter;

    public PlaybackSetup(PlaybackStarter owner) {
        this.starter = owner;
    }

    /**
     * The trailer starts only when autostart is stored as the enable string and the player is
     * ready.
     */
    @Override public void run() {
        // decide whether autostart is allowed
        String enabled = SettingsStore.getTrailerAutostart(starter.activity.getApplicationContext());
        // Any other stored value disables autostart.
        if (!enabled.equals(starter.activity.getString(R.string.enable))) return;

        // skip if player not ready
        if (starter.activity.videoPlayer == null) return;

        // show the player and load the trailer
        starter.activity.youtubePlayerView.setVisibility(View.VISIBLE);
        starter.activity.videoPlayer.loadVideo(starter.activity.videoId, 0.0f);

        // volume from prefs: "on" → 100%, anything else → muted
        String vol = SettingsStore.getTrailerVol(starter.activity.getApplicationContext());
        // The on string gives 100; any other value gives 0, muted.
        int percent = vol.equals(starter.activity.getString(R.string.on)) ? 100 : 0;
        starter.activity.videoPlayer.setVolume(percent);
    }
}
