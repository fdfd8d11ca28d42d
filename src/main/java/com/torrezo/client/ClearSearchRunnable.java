/*
 * Empties, in place, the search field of the SearchListener it was built with, each time it runs.
 */
package com.torrezo.client;

public final class ClearSearchRunnable implements Runnable {
    public final NormalLiveTvStalker.SearchListener listener;

    public ClearSearchRunnable(NormalLiveTvStalker.SearchListener searchListener) {
        this.listener = searchListener;
    }

    @Override
    public final void run() {
        this.listener.searchField.getText().clear();
    }
}
