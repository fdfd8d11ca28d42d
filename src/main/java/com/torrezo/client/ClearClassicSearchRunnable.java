/*
 * Empties the search field text of its ClassicSearchFieldResetter owner each time run is called.
 */
package com.torrezo.client;

public final class ClearClassicSearchRunnable implements Runnable {
    public final ClassicSearchFieldResetter owner;

    public ClearClassicSearchRunnable(ClassicSearchFieldResetter owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.searchField.getText().clear();
    }
}
