/*
 * A Runnable that empties the filterInput text of its FilterWatcher whenever it runs.
 */
package com.torrezo.client;

public final class ClearFilterRunnable implements Runnable {
    public final FilterWatcher owner;

    public ClearFilterRunnable(FilterWatcher owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        owner.filterInput.getText().clear();
    }
}
