/*
 * Turns on the app lock half a second after its button is clicked. The delayed run stores lock_app
 * as true in the private ONAIR3Preferences file, swaps the enable button for the focused disable
 * button and shows a toast. Both buttons are static fields of OnairLockFragment, so they must be
 * set before the delay ends.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

public final class PasswordEnableClickListener implements View.OnClickListener {

    public final OnairLockFragment appLockFragment;

    public PasswordEnableClickListener(OnairLockFragment appLockFragment) {
        this.appLockFragment = appLockFragment;
    }

    @Override
    public void onClick(View v) {
        // The try covers only building and posting the runnable, so an exception inside the
        // delayed run is not caught here.
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sharedPreferences = appLockFragment.getContext().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("lock_app", true);
                    edit.apply();
                    OnairLockFragment.disablePasswordButton.setVisibility(View.VISIBLE);
                    OnairLockFragment.disablePasswordButton.requestFocus();
                    OnairLockFragment.enablePasswordButton.setVisibility(View.GONE);
                    Toast.makeText(appLockFragment.getContext(), "Password Enabled.", Toast.LENGTH_SHORT).show();
                    handler.removeCallbacks(this);
                }
            }, 500);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
