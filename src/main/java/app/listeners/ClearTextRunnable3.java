/*
 * Empties the held PinDialogListener's pinField text in place each time the runnable runs.
 */
package app.listeners;

public final class ClearTextRunnable3 implements Runnable {
    public final PinDialogListener holder;

    public ClearTextRunnable3(PinDialogListener holder) {

        this.holder = holder;
    }

    @Override
    public final void run() {

        holder.pinField.getText().clear();

    }
}
