/*
 * Click handler for ClassicMoviesM3u's network dialog that opens the system Wi-Fi settings screen
 * and then closes the dialog.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.ClassicMoviesM3u;

public final class WifiSettingsClickListener13 implements View.OnClickListener {
    public final ClassicMoviesM3u m3u;

    public WifiSettingsClickListener13(ClassicMoviesM3u m3u) {
        this.m3u = m3u;
    }

    @Override
    public void onClick(View v) {
        try {
            // Request code 0 is passed. If no activity handles the intent, the exception skips the
            // dismiss and is only printed.
            m3u.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (m3u.networkDialog.isShowing()) {
                m3u.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
