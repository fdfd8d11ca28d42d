/*
 * Opens the system Wi-Fi settings from the share activity and closes its network dialog.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.OnAirShareActivity;

public final class NetworkSettingsClickListener implements View.OnClickListener {

    public final OnAirShareActivity activity;

    public NetworkSettingsClickListener(OnAirShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The settings screen is started with request code 0.
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            activity.startActivityForResult(intent, 0);

            // The dialog is dismissed only if showing.
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            // A failure, such as no activity for the intent, is only logged.
            e.printStackTrace();
        }
    }
}
