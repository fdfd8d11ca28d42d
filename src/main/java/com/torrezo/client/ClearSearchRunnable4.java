/*
 * Empties the search input of the given SearchInputHandler each time it runs; it keeps no other
 * state.
 */
package com.torrezo.client;

public final class ClearSearchRunnable4 implements Runnable {
    public final ModernLiveTvActivity.SearchInputHandler searchHandler;

    public ClearSearchRunnable4(ModernLiveTvActivity.SearchInputHandler handler) {
        this.searchHandler = handler;
    }

    @Override
    public void run() {
        this.searchHandler.searchInput.getText().clear();
    }
}
