/*
 * Runnable that calls refreshAllItems on the series details fragment each time it runs.
 */
package app.ui;

public final class OwnerRunnable implements Runnable {

    public final SeriesDetailsFragment owner;

    public OwnerRunnable(SeriesDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshAllItems();
    }
}
