/*
 * Empties the pinField text of the given PinDialogCallback each time it runs.
 */
package app.listeners;

public final class ClearTextRunnable implements Runnable {
    public final PinDialogCallback holder;

    public ClearTextRunnable(PinDialogCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.pinField.getText().clear();
    }
}
