package com.torrezo.client.MultiScreen;

/**
 * Starts the channel of the fourth tile again on the fourth tile's player.
 */
public final class PlayFourthStream implements Runnable {
    public final stalker_multiscreen activity;

    public PlayFourthStream(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.playChannel(activity.fourthChannel, activity.fourthPlayer);
    }
}
