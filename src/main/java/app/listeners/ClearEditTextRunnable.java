/*
 * Runnable that empties the password field of the given PasswordCheckCallback when it runs.
 */
package app.listeners;

import com.torrezo.client.PasswordCheckCallback;

public final class ClearEditTextRunnable implements Runnable {
    public final PasswordCheckCallback holder;

    public ClearEditTextRunnable(PasswordCheckCallback passwordCheckCallback) {
        this.holder = passwordCheckCallback;
    }

    @Override
    public final void run() {
        // The Editable is cleared in place, so text watchers on the field see the deletion.
        this.holder.passwordField.getText().clear();
    }
}
