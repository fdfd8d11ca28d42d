/*
 * Runnable that, when run, empties the search field of the given
 * FormalLiveTvActivity.SearchTextClearer by clearing its current text in place.
 */
package com.torrezo.client;

public final class FormalLiveTvSearchClearTask implements Runnable {
    public final FormalLiveTvActivity.SearchTextClearer owner;

    public FormalLiveTvSearchClearTask(FormalLiveTvActivity.SearchTextClearer searchTextClearer) {
        this.owner = searchTextClearer;
    }

    @Override
    public final void run() {
        this.owner.searchField.getText().clear();
    }
}
