/*
 * Click handler on the welcome options page that opens the system Wi-Fi settings screen, then
 * closes the page's network dialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torrezo.client.WelcomeOptionsPage;

public final class WifiSettingsClickListener21 implements View.OnClickListener {

    public final WelcomeOptionsPage page;

    public WifiSettingsClickListener21(WelcomeOptionsPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // If no activity handles the Wi-Fi settings intent, the exception goes to the catch
            // and the dismiss below is skipped.
            page.startActivityForResult(intent, 0);
            if (page.networkDialog.isShowing()) {
                page.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
