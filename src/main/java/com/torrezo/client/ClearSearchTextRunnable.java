/*
 * A Runnable that, when run, empties the search field held by the given ClearSearchTextTask in
 * place, clearing its editable text.
 */
package com.torrezo.client;

public final class ClearSearchTextRunnable implements Runnable {
    public final LiveTvStalkerActivity.ClearSearchTextTask listener;

    public ClearSearchTextRunnable(LiveTvStalkerActivity.ClearSearchTextTask listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.searchField.getText().clear();
    }
}
