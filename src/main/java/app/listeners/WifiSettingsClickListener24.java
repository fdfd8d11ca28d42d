/*
 * Opens the system Wi-Fi settings screen when clicked, then closes the activity's network dialog
 * if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.NormalRadioPlayerActivity;

public final class WifiSettingsClickListener24 implements View.OnClickListener {
    public final NormalRadioPlayerActivity activity;

    public WifiSettingsClickListener24(NormalRadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // Request code 0 is passed to startActivityForResult. If no activity handles the
            // action, the exception is caught before the dismiss and the dialog stays open.
            this.activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (this.activity.networkDialog.isShowing()) {
                this.activity.networkDialog.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
