/*
 * Runnable that, from any thread, hands trailer setup for its owning series activity to that
 * activity's UI thread.
 */
package com.torrezo.client;

public final class PlaybackStarter implements Runnable {
    final ClassicSeriesStalker activity;

    public PlaybackStarter(ClassicSeriesStalker owner) {
        this.activity = owner;
    }

    @Override public void run() {
        // UI thread work
        activity.runOnUiThread(new PlaybackSetup(this));
    }
}
