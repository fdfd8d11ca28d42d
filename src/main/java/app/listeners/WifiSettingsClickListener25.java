/*
 * Opens the system Wi-Fi settings from the radio player screen and then closes its network dialog
 * if that dialog is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.RadioPlayerActivity;

public final class WifiSettingsClickListener25 implements View.OnClickListener {
    public final RadioPlayerActivity activity;

    public WifiSettingsClickListener25(RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // If no activity handles the Wi-Fi settings action, startActivityForResult throws, the
        // exception is printed, and the network dialog stays open.
        try {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            this.activity.startActivityForResult(intent, 0);
            if (this.activity.networkDialog.isShowing()) {
                this.activity.networkDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
