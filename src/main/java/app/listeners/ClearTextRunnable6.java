/*
 * Empties the PIN field of the given PasswordDialogCallback each time it runs.
 */
package app.listeners;

public final class ClearTextRunnable6 implements Runnable {

    public final PasswordDialogCallback holder;

    public ClearTextRunnable6(PasswordDialogCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.pinField.getText().clear();
    }
}
