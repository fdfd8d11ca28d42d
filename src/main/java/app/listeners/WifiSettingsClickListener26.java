/*
 * Opens the system Wi-Fi settings from the classic live TV stalker screen, then dismisses that
 * screen's network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.ClassicLiveTvStalker;

public final class WifiSettingsClickListener26 implements View.OnClickListener {
    public final ClassicLiveTvStalker stalker;

    public WifiSettingsClickListener26(ClassicLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onClick(View v) {
        try {
            // If the settings activity cannot be started, the error is only logged and the dialog
            // stays open, since the dismiss comes after this call.
            stalker.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
            if (stalker.networkDialog.isShowing()) {
                stalker.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
