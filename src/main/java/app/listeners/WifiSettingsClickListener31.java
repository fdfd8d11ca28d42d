/*
 * Opens the system Wi-Fi settings screen from the settings activity with request code 0, then
 * dismisses the network dialog if it is still showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.SettingActivity;

public final class WifiSettingsClickListener31 implements View.OnClickListener {
    public final SettingActivity activity;

    public WifiSettingsClickListener31(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public final void onClick(View view) {
        try {
            // If no activity handles the Wi-Fi settings action, the exception is printed and the
            // dialog stays open.
            activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
