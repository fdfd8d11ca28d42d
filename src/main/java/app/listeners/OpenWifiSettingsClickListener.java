/*
 * Click handler on NormalSeriesStalker that opens the system Wi-Fi settings screen for a result
 * with request code 0, then closes the page's networkDialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.NormalSeriesStalker;

public final class OpenWifiSettingsClickListener implements View.OnClickListener {
    public final NormalSeriesStalker stalker;

    public OpenWifiSettingsClickListener(NormalSeriesStalker page) {
        this.stalker = page;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Any exception, such as no activity handling the settings intent, is printed and
            // swallowed, and the dialog is left as it is.
            this.stalker.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);

            if (this.stalker.networkDialog.isShowing())
                this.stalker.networkDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
