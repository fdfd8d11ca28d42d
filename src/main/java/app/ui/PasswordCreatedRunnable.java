/*
 * Runs after a password is created. It shows a confirmation toast and swaps the lock screen's
 * static buttons so change and enable appear, change takes focus, and create is hidden.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

public final class PasswordCreatedRunnable implements Runnable {
    public final PasswordConfirmListener owner;
    public final Handler handler;

    public PasswordCreatedRunnable(PasswordConfirmListener owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public void run() {
        Toast.makeText(owner.owner.getContext(), "Password created successfully.", Toast.LENGTH_SHORT).show();
        OnairLockFragment.changePasswordButton.setVisibility(View.VISIBLE);
        OnairLockFragment.enablePasswordButton.setVisibility(View.VISIBLE);
        OnairLockFragment.changePasswordButton.requestFocus();
        OnairLockFragment.createPasswordButton.setVisibility(View.GONE);
        // Removes any still-pending posts of this runnable from the handler it was given.
        handler.removeCallbacks(this);
    }
}
