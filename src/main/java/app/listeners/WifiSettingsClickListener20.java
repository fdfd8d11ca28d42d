/*
 * Click handler that opens the system Wi-Fi settings screen and then closes the activity's network
 * dialog if it is open. If starting the settings screen throws, the error is only logged and the
 * dialog stays open.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.ClassicMoviesStalker;

public final class WifiSettingsClickListener20 implements View.OnClickListener {
    public final ClassicMoviesStalker stalker;

    @Override
    public final void onClick(View view) {
        try {
            this.stalker.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (this.stalker.networkDialog.isShowing()) {
                this.stalker.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WifiSettingsClickListener20(ClassicMoviesStalker classicMoviesStalker) {
        this.stalker = classicMoviesStalker;
    }
}
