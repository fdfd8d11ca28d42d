/*
 * Runnable that, when run, empties the search field of the given
 * ModernLiveTvStalkerActivity.SearchTextClearer by clearing its current text in place.
 */
package com.torrezo.client;

public final class ModernLiveTvSearchClearTask implements Runnable {
    public final ModernLiveTvStalkerActivity.SearchTextClearer owner;

    public ModernLiveTvSearchClearTask(ModernLiveTvStalkerActivity.SearchTextClearer searchTextClearer) {
        this.owner = searchTextClearer;
    }

    @Override
    public final void run() {
        this.owner.searchField.getText().clear();
    }
}
