/*
 * Switches the MAC prefix to the second configured one, both in the saved settings and in
 * PortalUtils.macPrefix, unticks the other MAC button and shows the address as the new prefix
 * followed by part of the device MAC.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.settings.PortalUtils;
import app.prefs.SettingsStore;

public final class MacIdResetClickListener2 implements View.OnClickListener {
    public final SettingActivity activity;

    public MacIdResetClickListener2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SettingsStore.setCurrentMacId(activity, activity.getString(R.string.mac_id_2));
        PortalUtils.macPrefix = activity.getString(R.string.mac_id_2);
        activity.mac5Button.setChecked(false);
        // substring(8, 17) takes nine characters and needs at least 17; for a colon form like
        // AA:BB:CC:DD:EE:FF it gives :DD:EE:FF, then uppercased.
        SettingActivity.macAddressText.setText(PortalUtils.macPrefix + PortalUtils.readMacAddress(activity).substring(8, 17).toUpperCase());
    }
}
