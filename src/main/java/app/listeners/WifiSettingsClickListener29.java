package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.NormalMoviesM3u;

public final class WifiSettingsClickListener29 implements View.OnClickListener {
    private final NormalMoviesM3u activity;

    public WifiSettingsClickListener29(NormalMoviesM3u activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent callGPSSettingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // The network dialog is closed only after the settings screen launches. If no activity
            // handles the intent, the exception is caught and the dialog stays open.
            activity.startActivityForResult(callGPSSettingIntent, 0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
