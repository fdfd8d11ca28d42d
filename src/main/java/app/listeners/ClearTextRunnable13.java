/*
 * Runnable that empties the pinField text of the PinConfirmListener it was built with, clearing
 * its Editable in place.
 */
package app.listeners;

public final class ClearTextRunnable13 implements Runnable {
    public final PinConfirmListener searchBox;

    // Constructor to pass the PinConfirmListener
    public ClearTextRunnable13(PinConfirmListener listener) {
        this.searchBox = listener;
    }

    @Override
    public void run() {
        searchBox.pinField.getText().clear();
    }
}
