/*
 * Empties the text of the search box held by the given ModernLiveTvStalkerActivity search listener
 * each time it runs.
 */
package com.torrezo.client;

public final class ModernLiveTvClearTextRunnable implements Runnable {
    public final ModernLiveTvStalkerActivity.SearchEditListener listener;

    public ModernLiveTvClearTextRunnable(ModernLiveTvStalkerActivity.SearchEditListener searchEditListener) {
        this.listener = searchEditListener;
    }

    @Override
    public final void run() {
        this.listener.searchEdit.getText().clear();
    }
}
