/*
 * Runnable that, when run, empties the text of the searchEdit field held by its
 * LiveTvActivity.PinCompleteListener.
 */
package com.torrezo.client;

public final class LiveTvClearTextRunnable2 implements Runnable {
    public final LiveTvActivity.PinCompleteListener host;

    public LiveTvClearTextRunnable2(LiveTvActivity.PinCompleteListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.searchEdit.getText().clear();
    }
}
