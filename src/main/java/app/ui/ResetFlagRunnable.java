/*
 * Runnable whose only effect is setting the owning SeriesDetailsFragment's focusOnSelect flag back
 * to false.
 */
package app.ui;

public final class ResetFlagRunnable implements Runnable {
    public final SeriesDetailsFragment owner;

    public ResetFlagRunnable(SeriesDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.focusOnSelect = false;
    }
}
