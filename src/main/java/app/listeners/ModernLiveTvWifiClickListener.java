/*
 * Opens the system Wi-Fi settings screen for a result with request code 0, then closes the
 * activity's network dialog if it is showing. If the settings intent cannot be started, the
 * exception is printed and the dialog stays open.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.ModernLiveTvActivity;

public final class ModernLiveTvWifiClickListener implements View.OnClickListener {
    public final ModernLiveTvActivity activity;

    public ModernLiveTvWifiClickListener(ModernLiveTvActivity modernLiveTvActivity) {
        this.activity = modernLiveTvActivity;
    }

    @Override
    public final void onClick(View v) {
        try {
            this.activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (this.activity.networkDialog.isShowing()) {
                this.activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
