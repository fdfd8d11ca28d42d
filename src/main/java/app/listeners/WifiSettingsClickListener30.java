/*
 * Opens the system Wi-Fi settings through the WIFI_SETTINGS action with request code 0, then
 * closes the activity's network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.PremiumMoviesStalker;

public final class WifiSettingsClickListener30 implements View.OnClickListener {
    public final PremiumMoviesStalker activity;

    public WifiSettingsClickListener30(PremiumMoviesStalker premiumMoviesStalker) {
        this.activity = premiumMoviesStalker;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Exceptions, such as no activity being found for the intent, are printed and skip the
            // dismissal, leaving the dialog open.
            this.activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (this.activity.networkDialog.isShowing()) {
                this.activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
