/*
 * Empties the text of the search box held by the given FormalLiveTvActivity search listener each
 * time it runs.
 */
package com.torrezo.client;

public final class FormalLiveTvClearTextRunnable implements Runnable {
    public final FormalLiveTvActivity.SearchEditListener listener;

    public FormalLiveTvClearTextRunnable(FormalLiveTvActivity.SearchEditListener searchEditListener) {
        this.listener = searchEditListener;
    }

    @Override
    public final void run() {
        this.listener.searchEdit.getText().clear();
    }
}
