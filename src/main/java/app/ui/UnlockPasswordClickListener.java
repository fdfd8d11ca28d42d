/*
 * Click handler that turns off the app lock half a second after the click: it writes lock_app as
 * false to the preferences, shows and focuses the enable button, hides the disable button and
 * toasts that the password is disabled.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

public final class UnlockPasswordClickListener implements View.OnClickListener {

    public final OnairLockFragment owner;

    public UnlockPasswordClickListener(OnairLockFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            final Handler handler = new Handler();
            // The work runs 500 ms later on the handler's looper; it reads the owner's context at
            // that time, so the fragment must still be attached.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences.Editor preferences = owner.getContext().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
                    preferences.putBoolean("lock_app", false);
                    preferences.apply();
                    OnairLockFragment.enablePasswordButton.setVisibility(View.VISIBLE);
                    OnairLockFragment.enablePasswordButton.requestFocus();
                    OnairLockFragment.disablePasswordButton.setVisibility(View.GONE);
                    Toast.makeText(owner.getContext(), "Password Disabled.", Toast.LENGTH_SHORT).show();
                    handler.removeCallbacks(this);
                }
            }, 500);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
