/*
 * Sends the user from the start screen to the system Wi-Fi settings, then closes the start
 * screen's network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.StartActivity;

public final class StartWifiClickListener implements View.OnClickListener {

    public final StartActivity activity;

    public StartWifiClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Request code 0 is passed. A failure to start is only logged, and the dismiss after
            // it is then skipped.
            activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
