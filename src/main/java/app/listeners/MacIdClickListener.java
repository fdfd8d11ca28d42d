/*
 * Selects the mac_id_3 option: stores that string as the current MAC id, makes it the shared
 * macPrefix, unchecks the mac5 button and shows the prefix joined with characters 8 to 16 of the
 * device address, upper-cased.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class MacIdClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public MacIdClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingsStore.setCurrentMacId(activity, activity.getString(R.string.mac_id_3));
        PortalUtils.macPrefix = activity.getString(R.string.mac_id_3);
        activity.mac5Button.setChecked(false);
        SettingActivity.macAddressText.setText((PortalUtils.macPrefix + PortalUtils.readMacAddress(activity).substring(8, 17).toUpperCase()));

    }
}
