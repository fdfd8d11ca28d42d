/*
 * Click handler that makes the mac_id_4 string the MAC prefix. It saves the prefix through
 * SettingsStore, copies it into PortalUtils.macPrefix, unchecks mac5Button and refreshes the shown
 * address.
 */
package app.listeners;

import android.view.View;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class MacIdResetClickListener3 implements View.OnClickListener {

    private final SettingActivity activity;

    public MacIdResetClickListener3(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsStore.setCurrentMacId(activity, activity.getString(R.string.mac_id_4));
        PortalUtils.macPrefix = activity.getString(R.string.mac_id_4);
        activity.mac5Button.setChecked(false);
        // The shown text is the prefix plus characters 8 to 16 of the device MAC, upper-cased; for
        // aa:bb:cc:dd:ee:ff that is :DD:EE:FF, leading colon included, and a MAC string shorter
        // than 17 characters throws here.
        SettingActivity.macAddressText.setText(PortalUtils.macPrefix + PortalUtils.readMacAddress(activity).substring(8, 17).toUpperCase());
    }
}
