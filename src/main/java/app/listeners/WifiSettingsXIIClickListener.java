/*
 * Opens the system Wi-Fi settings screen with request code 0 and then dismisses the settings
 * activity's network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;

public final class WifiSettingsXIIClickListener implements android.view.View.OnClickListener {
    public final com.torrezo.client.SettingXIIActivity settingXIIActivity;

    public WifiSettingsXIIClickListener(com.torrezo.client.SettingXIIActivity settingXIIActivity) {
        this.settingXIIActivity = settingXIIActivity;
    }

    @Override
    public final void onClick(android.view.View view) {
        try {
            // A launch failure throws before the dismiss step, so in that case the network dialog
            // remains visible and the error is only logged.
            settingXIIActivity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (settingXIIActivity.networkDialog.isShowing()) {
                settingXIIActivity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
