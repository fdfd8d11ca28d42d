/*
 * Clears the password field of the given PinConfirmCallback in place each time it is run.
 */
package app.listeners;

public final class ClearTextRunnable5 implements Runnable {
    public final PinConfirmCallback holder;
    public ClearTextRunnable5(PinConfirmCallback holder) {
        this.holder = holder;
    }
    @Override
    public final void run() {
        this.holder.passwordField.getText().clear();
    }
}
