package com.torrezo.client.MultiScreen;

/**
 * Starts the channel of the second tile again on the second tile's player.
 */
public final class PlaySecondStream implements Runnable {
    public final stalker_multiscreen activity;

    public PlaySecondStream(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.playChannel(activity.secondChannel, activity.secondPlayer);
    }
}
