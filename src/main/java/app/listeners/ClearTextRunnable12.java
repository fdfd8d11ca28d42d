/*
 * Runs as a task that empties the pinField of the held PinConfirmListener3, clearing its Editable
 * in place rather than setting new text.
 */
package app.listeners;

public final class ClearTextRunnable12 implements Runnable {
    public final PinConfirmListener3 holder;

    public ClearTextRunnable12(PinConfirmListener3 pinDialogShowListener) {
        this.holder = pinDialogShowListener;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        this.holder.pinField.getText().clear();
    }
}
