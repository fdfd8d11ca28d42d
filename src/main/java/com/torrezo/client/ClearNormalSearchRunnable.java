/*
 * Empties the search field text of its NormalSearchFieldClearer owner each time run is called.
 */
package com.torrezo.client;

public final class ClearNormalSearchRunnable implements Runnable {
    public final NormalSearchFieldClearer owner;

    public ClearNormalSearchRunnable(NormalSearchFieldClearer owner) { this.owner = owner; }

    @Override public void run() { owner.searchField.getText().clear(); }
}
