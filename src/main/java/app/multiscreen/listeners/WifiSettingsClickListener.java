/*
 * Opens the system Wi-Fi settings screen, then dismisses the network dialog if it is still
 * showing.
 */
package app.multiscreen.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.MultiScreen.stalker_multiscreen;

/**
 * Opens the Wi-Fi settings and closes the network dialog.
 */
public final class WifiSettingsClickListener implements View.OnClickListener {

    private final stalker_multiscreen screen;

    public WifiSettingsClickListener(stalker_multiscreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        try {
            // The settings action is given as its string, and request code 0 sends a result back
            // to the activity when the user returns. Any exception, such as no activity handling
            // the action, is printed and ignored.
            Intent wirelessSettingsIntent = new Intent(
                    "android.settings.WIFI_SETTINGS");
            screen.startActivityForResult(wirelessSettingsIntent, 0);
            if (screen.networkDialog.isShowing())
                screen.networkDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
