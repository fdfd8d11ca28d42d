/*
 * Click handler that resets the MAC prefix to the first built-in MAC id, saves it, unchecks the
 * fifth MAC option and redisplays the address.
 */
package app.listeners;

import android.view.View;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class MacIdResetClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    public MacIdResetClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingsStore.setCurrentMacId(activity, activity.getString(R.string.mac_id_1));
        PortalUtils.macPrefix = activity.getString(R.string.mac_id_1);
        activity.mac5Button.setChecked(false);
        // The shown address is the new prefix plus characters 8 to 16 of the device MAC in upper
        // case. substring(8, 17) needs at least 17 characters; for "11:22:33:44:55:aa" it yields
        // ":44:55:AA".
        SettingActivity.macAddressText.setText(PortalUtils.macPrefix + PortalUtils.readMacAddress(activity).substring(8, 17).toUpperCase());
    }

}
