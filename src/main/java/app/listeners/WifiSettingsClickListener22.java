/*
 * Opens the system Wi-Fi settings screen with request code 0, then closes the splash screen's
 * networkDialog if it is showing. If starting the activity throws, for example when no app handles
 * the intent, the exception is printed and the dialog stays open.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.SplashScreenActivity;

public final class WifiSettingsClickListener22 implements View.OnClickListener {

    private final SplashScreenActivity activity;

    public WifiSettingsClickListener22(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            activity.startActivityForResult(wifiIntent, 0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
