/*
 * Opens the system Wi-Fi settings screen with request code 0, then closes the page's network
 * dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.M3uMovieDetailsPage;

public final class WifiSettingsClickListener14 implements View.OnClickListener {
    public final M3uMovieDetailsPage page;
    public WifiSettingsClickListener14(M3uMovieDetailsPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            // If starting the settings screen throws, the exception is printed and the dialog
            // stays open.
            this.page.startActivityForResult(intent, 0);
            if (page.networkDialog.isShowing()) {
                page.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
