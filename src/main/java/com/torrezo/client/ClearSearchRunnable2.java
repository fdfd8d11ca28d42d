/*
 * Empties the search field text of its ClassicSearchFieldClearer owner each time run is called.
 */
package com.torrezo.client;

public final class ClearSearchRunnable2 implements Runnable {
    public final ClassicSearchFieldClearer owner;

    public ClearSearchRunnable2(ClassicSearchFieldClearer owner) { this.owner = owner; }

    @Override public void run() { owner.searchField.getText().clear(); }
}
