/*
 * Runnable that empties the pinField of the PinVerifyCallback2 it was built with, clearing its
 * Editable in place.
 */
package app.listeners;

public final class ClearTextRunnable11 implements Runnable {
    public final PinVerifyCallback2 searchField;

    public ClearTextRunnable11(PinVerifyCallback2 pinVerifyCallback) {
        this.searchField = pinVerifyCallback;
    }

    @Override
    public void run() {
        this.searchField.pinField.getText().clear();
    }
}
