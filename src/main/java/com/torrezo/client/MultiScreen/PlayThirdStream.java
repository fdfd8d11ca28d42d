package com.torrezo.client.MultiScreen;

/**
 * Starts the channel of the third tile again on the third tile's player.
 */
public final class PlayThirdStream implements Runnable {
    public final stalker_multiscreen activity;

    public PlayThirdStream(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.playChannel(activity.thirdChannel, activity.thirdPlayer);
    }
}
