/*
 * Click handler that opens the system Wi-Fi settings screen through startActivityForResult with
 * request code 0. It then closes the stalker's networkDialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.PremiumSeriesStalker;

public final class WifiSettingsClickListener8 implements View.OnClickListener {
    public final PremiumSeriesStalker stalker;

    public WifiSettingsClickListener8(PremiumSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onClick(View view) {
        // If no activity handles the settings action, startActivityForResult throws before the
        // dismiss, so networkDialog stays open and the error is printed.
        try {
            this.stalker.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (this.stalker.networkDialog.isShowing()) {
                this.stalker.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
