package app.listeners;

/**
 * Clears the text in the PIN field of holder when run.
 */
public final class ClearTextRunnable2 implements Runnable {
    public final PinSubmitListener holder;

    public ClearTextRunnable2(PinSubmitListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.pinField.getText().clear();
    }
}
