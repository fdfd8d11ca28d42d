/*
 * Runnable that, when run, empties the search field of the given NormalMoviesM3u.SearchTextClearer
 * by clearing its current text in place.
 */
package com.torrezo.client;

public final class NormalMoviesSearchClearTask implements Runnable {
    public final NormalMoviesM3u.SearchTextClearer owner;

    public NormalMoviesSearchClearTask(NormalMoviesM3u.SearchTextClearer searchTextClearer) {
        this.owner = searchTextClearer;
    }

    @Override
    public final void run() {
        this.owner.searchField.getText().clear();
    }
}
