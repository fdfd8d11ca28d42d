/*
 * When run, empties in place the pin field text held by the given PinVerifyListener.
 */
package app.listeners;

public final class ClearInputRunnable implements Runnable {
    public final PinVerifyListener holder;

    public ClearInputRunnable(PinVerifyListener holder2) {
        holder = holder2;
    }

    public final void run() {
        holder.pinField.getText().clear();
    }
}
