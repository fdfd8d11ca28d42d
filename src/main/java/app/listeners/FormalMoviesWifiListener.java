/*
 * Click handler on the formal movies network dialog. It opens the system Wi-Fi settings for a
 * result with request code 0, then closes the network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.FormalMoviesM3u;

public final class FormalMoviesWifiListener implements View.OnClickListener {

    public final FormalMoviesM3u m3uActivity;

    public FormalMoviesWifiListener(FormalMoviesM3u m3uActivity) {
        this.m3uActivity = m3uActivity;
    }

    @Override
    public final void onClick(View view) {
        // Failures, such as no activity handling the settings intent, are printed.
        try {
            m3uActivity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
            if (m3uActivity.networkDialog.isShowing()) {
                m3uActivity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
