/*
 * When run, clears in place the pin field text held by a PinVerifyCallback.
 */
package app.listeners;

public final class ClearPinRunnable implements Runnable {
    public final PinVerifyCallback holder;

    public ClearPinRunnable(PinVerifyCallback holder2) {
        holder = holder2;
    }

    public final void run() {
        holder.pinField.getText().clear();
    }
}
