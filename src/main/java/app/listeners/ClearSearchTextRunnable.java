/*
 * Clears the passwordField of the given PasswordCheckCallback when run, emptying its Editable in
 * place.
 */
package app.listeners;

public final class ClearSearchTextRunnable implements Runnable {
    public final PasswordCheckCallback holder;

    public ClearSearchTextRunnable(PasswordCheckCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.passwordField.getText().clear();
    }
}
