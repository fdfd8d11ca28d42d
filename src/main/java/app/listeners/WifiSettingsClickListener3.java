/*
 * Click handler that opens the system Wi-Fi settings from the actor details page and closes its
 * network dialog if it is open.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.ActorDetailsPage;

public final class WifiSettingsClickListener3 implements View.OnClickListener {
    public final ActorDetailsPage page;

    public WifiSettingsClickListener3(ActorDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        try {
            // Request code 0 is passed; if no activity handles the intent the exception is caught
            // and the network dialog stays open.
            page.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (page.networkDialog.isShowing()) page.networkDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
