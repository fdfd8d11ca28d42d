/*
 * Opens the system Wi-Fi settings screen from the live TV activity with request code 0, then
 * closes the activity's network dialog if it is still showing.
 */
package app.listeners;

import android.content.Intent;

public final class WifiSettingsClickListener23 implements android.view.View.OnClickListener {
    public final com.torrezo.client.FormalLiveTvStalkerActivity formalLiveTvStalkerActivity;

    public WifiSettingsClickListener23(com.torrezo.client.FormalLiveTvStalkerActivity formalLiveTvStalkerActivity) {
        this.formalLiveTvStalkerActivity = formalLiveTvStalkerActivity;
    }

    @Override
    public final void onClick(android.view.View view) {
        try {
            // If no activity handles the settings action, startActivityForResult throws
            // ActivityNotFoundException; it is caught before the dismiss step, so the dialog stays
            // open.
            formalLiveTvStalkerActivity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (formalLiveTvStalkerActivity.networkDialog.isShowing()) {
                formalLiveTvStalkerActivity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
