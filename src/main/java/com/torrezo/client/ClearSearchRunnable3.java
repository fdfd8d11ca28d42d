/*
 * Runnable that empties the search field of the given SearchBoxHolder by clearing its current text
 * when run.
 */
package com.torrezo.client;

public final class ClearSearchRunnable3 implements Runnable {
    public final ClassicLiveTvStalker.SearchBoxHolder holder;

    public ClearSearchRunnable3(ClassicLiveTvStalker.SearchBoxHolder searchBoxHolder) {
        this.holder = searchBoxHolder;
    }

    @Override
    public final void run() {
        holder.searchField.getText().clear();
    }
}
