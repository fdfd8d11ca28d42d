/*
 * Click handler on the series screen's network dialog. It opens the system Wi-Fi settings for a
 * result with request code 0, then dismisses the dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.NormalSeriesStalkerII;

public final class WifiSettingsClickListener2 implements View.OnClickListener {
    private final NormalSeriesStalkerII activity;

    public WifiSettingsClickListener2(NormalSeriesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            final Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            // If no activity handles the Wi-Fi settings intent, the exception is caught and logged
            // and the network dialog stays open.
            activity.startActivityForResult(intent,0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
