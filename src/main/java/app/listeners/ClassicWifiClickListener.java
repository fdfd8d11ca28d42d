/*
 * Opens the system Wi-Fi settings screen with request code 0, then dismisses the host's network
 * dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.ClassicSeriesM3u;

public final class ClassicWifiClickListener implements View.OnClickListener {
    public final ClassicSeriesM3u m3u;

    public ClassicWifiClickListener(ClassicSeriesM3u classicSeriesM3u) {
        this.m3u = classicSeriesM3u;
    }

    @Override
    public final void onClick(View view) {
        try {
            // If starting the settings activity throws, the catch skips the dismissal, so the
            // dialog stays open and the error is only printed.
            this.m3u.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (this.m3u.networkDialog.isShowing()) {
                this.m3u.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
