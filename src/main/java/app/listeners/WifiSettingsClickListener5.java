/*
 * Click handler that opens the system Wi-Fi settings screen and then closes the network dialog if
 * it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.FormalSeriesStalker;

public final class WifiSettingsClickListener5 implements View.OnClickListener {
    public final FormalSeriesStalker stalker;

    public WifiSettingsClickListener5(FormalSeriesStalker formalSeriesStalker) {
        this.stalker = formalSeriesStalker;
    }

    public final void onClick(View view) {
        try {
            // If starting the settings activity throws, the dismiss below is skipped and the
            // exception is only printed.
            stalker.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (stalker.networkDialog.isShowing()) {
                stalker.networkDialog.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
