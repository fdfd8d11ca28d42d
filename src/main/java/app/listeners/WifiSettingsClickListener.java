/*
 * Click listener that opens the system Wi-Fi settings screen with request code 0 and then closes
 * the network dialog. If the settings activity cannot start, the exception is printed and the
 * dialog stays open.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.NormalLiveTvStalker;

public final class WifiSettingsClickListener implements View.OnClickListener {

    public final NormalLiveTvStalker stalker;

    public WifiSettingsClickListener(NormalLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onClick(View view) {
        try {
            stalker.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (stalker.networkDialog.isShowing()) {
                stalker.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
