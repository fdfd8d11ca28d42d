/*
 * Click listener that opens the system Wi-Fi settings from FormalLiveTvActivity with request code
 * 0, then closes the activity's networkDialog if it is showing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.FormalLiveTvActivity;

public final class WifiSettingsClickListener28 implements View.OnClickListener {
    public final FormalLiveTvActivity activity;

    public WifiSettingsClickListener28(FormalLiveTvActivity formalLiveTvActivity) {
        this.activity = formalLiveTvActivity;
    }

    @Override
    public void onClick(View view) {
        // If no activity handles the settings intent, startActivityForResult throws and the catch
        // skips closing the dialog.
        try {
            this.activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
            if (this.activity.networkDialog.isShowing()) {
                this.activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
