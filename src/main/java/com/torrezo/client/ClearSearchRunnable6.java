/*
 * Runnable that, when run, empties the text of the search field held by its
 * FormalLiveTvActivity.SearchEditHolder.
 */
package com.torrezo.client;

public final class ClearSearchRunnable6 implements Runnable {
    public final FormalLiveTvActivity.SearchEditHolder host;

    public ClearSearchRunnable6(FormalLiveTvActivity.SearchEditHolder host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.searchEdit.getText().clear();
    }
}
