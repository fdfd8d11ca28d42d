/*
 * Runnable that clears the PIN field of the given PinConfirmListener2 in place when it runs.
 */
package app.listeners;

public final class ClearTextRunnable9 implements Runnable {
    public final PinConfirmListener2 holder;

    public ClearTextRunnable9(PinConfirmListener2 pinConfirmListener2) {
        this.holder = pinConfirmListener2;
    }

    @Override
    public final void run() {
        this.holder.pinField.getText().clear();
    }
}
