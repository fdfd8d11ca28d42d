/*
 * On click, opens the system Wi-Fi settings screen for a result with request code 0, then closes
 * the network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.MoreMoviesActivity;

public final class WifiSettingsClickListener9 implements View.OnClickListener {
    public final MoreMoviesActivity activity;

    public WifiSettingsClickListener9(MoreMoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // If no activity handles the intent, the exception skips the dismiss below, so the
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
