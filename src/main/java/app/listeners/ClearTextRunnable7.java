/*
 * Runnable that empties the pinField of a PinVerifyCallback3 by clearing its Editable in place.
 */
package app.listeners;

public final class ClearTextRunnable7
        implements Runnable {
    public final PinVerifyCallback3 owner;

    public ClearTextRunnable7(PinVerifyCallback3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pinField.getText().clear();
    }
}
