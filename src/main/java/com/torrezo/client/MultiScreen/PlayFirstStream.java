package com.torrezo.client.MultiScreen;

/**
 * Starts the channel of the first tile again on the first tile's player.
 */
public final class PlayFirstStream implements Runnable {
    public final stalker_multiscreen activity;

    public PlayFirstStream(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.playChannel(activity.firstChannel, activity.firstPlayer);
    }
}
