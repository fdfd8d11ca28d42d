package com.torrezo.client;

public final class LiveTvClearTextRunnable2 implements Runnable {
    public final LiveTvActivity$w host;

    public LiveTvClearTextRunnable2(LiveTvActivity$w host) {
        this.host = host;
    }

    /**
     * Empties the search field through its Editable instead of replacing the text.
     */
    @Override
    public final void run() {
        this.host.searchEdit.getText().clear();
    }
}
