/*
 * On click, PaymentPage opens the system Wi-Fi settings screen with request code 0, then closes
 * its networkDialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.PaymentPage;

public final class WifiSettingsClickListener18
        implements View.OnClickListener {

    public final PaymentPage activity;

    public WifiSettingsClickListener18(PaymentPage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // If no activity handles the settings action, startActivityForResult throws. The catch
            // prints the error, and networkDialog stays open.
            activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (activity.networkDialog.isShowing())
                activity.networkDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
