/*
 * Click handler on PremiumMoviesM3u that opens the system Wi-Fi settings for a result with request
 * code 0, then closes the page's networkDialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.PremiumMoviesM3u;

public final class PremiumWifiSettingsClickListener implements View.OnClickListener {
    public final PremiumMoviesM3u page;

    public PremiumWifiSettingsClickListener(PremiumMoviesM3u page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Any exception, such as no activity for the settings intent, is printed and the
            // dialog is left open.
            this.page.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
            if (this.page.networkDialog.isShowing())
                this.page.networkDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
