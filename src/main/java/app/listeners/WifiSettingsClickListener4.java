/*
 * Opens the system Wi-Fi settings with request code 0, then closes the activity's network dialog
 * if it is showing. If the settings screen cannot be started, the exception is printed and the
 * dialog stays open.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.ClassicSeriesStalker;

public final class WifiSettingsClickListener4 implements View.OnClickListener {
    public final ClassicSeriesStalker activity;

    public WifiSettingsClickListener4(ClassicSeriesStalker stalker) {
        this.activity = stalker;

    }

    @Override
    public void onClick(View view) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
