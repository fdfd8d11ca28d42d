package com.torrezo.client;

/**
 * Runnable that empties the input field of its LiveTvStalkerActivity.InputListener owner when it
 * runs.
 */
public final class LiveTvClearTextRunnable implements Runnable {
    public final LiveTvStalkerActivity.InputListener owner;

    public LiveTvClearTextRunnable(LiveTvStalkerActivity.InputListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.input.getText().clear();
    }

}
