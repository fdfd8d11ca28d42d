/*
 * A Runnable that empties the searchInput text of its SearchWatcher whenever it runs.
 */
package com.torrezo.client;

public final class ClearSearchRunnable7 implements Runnable {
    public final SearchWatcher owner;

    public ClearSearchRunnable7(SearchWatcher owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        owner.searchInput.getText().clear();
    }
}
