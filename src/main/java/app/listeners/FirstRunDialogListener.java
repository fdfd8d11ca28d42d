/*
 * Click handler for the first-run prompt. It cancels the dialog, stores is_first_run = false in
 * the app's private shared preferences, and then lets StartActivity continue startup.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.torrezo.client.StartActivity;

public final class FirstRunDialogListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final StartActivity startActivity;

    public FirstRunDialogListener(StartActivity startActivity, Activity activity) {
        this.startActivity = startActivity;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("ONAIR3Preferences", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("is_first_run", false);
        // commit writes synchronously, so the flag is saved before proceedStartup runs.
        edit.commit();
        this.startActivity.proceedStartup();
    }
}
