/*
 * Runnable that calls OnAirPlayActivity.fetchRemoteData with the activity given at construction.
 */
package app.listeners;

import com.torrezo.client.OnAirPlayActivity;

public final class OnAirPlayRunnable implements Runnable {
    public final OnAirPlayActivity activity;

    public OnAirPlayRunnable(OnAirPlayActivity onAirPlayActivity) {
        this.activity = onAirPlayActivity;
    }

    @Override
    public final void run() {
        OnAirPlayActivity.fetchRemoteData(this.activity);
    }
}
