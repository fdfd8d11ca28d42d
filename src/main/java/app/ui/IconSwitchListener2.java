/*
 * Click handler that flips switchButton13 on SettingsFragment and saves the trailer volume setting
 * as localized text. LEFT turns RIGHT and stores on; any other state turns LEFT and stores off.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;
import com.polyak.iconswitch.IconSwitch;

import app.prefs.SettingsStore;

public final class IconSwitchListener2 implements View.OnClickListener {
    public final SettingsFragment host;

    public IconSwitchListener2(SettingsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (host.switchButton13.getChecked() == IconSwitch.Checked.LEFT) {
            host.switchButton13.setChecked(IconSwitch.Checked.RIGHT);
            SettingsStore.setTrailerVol(host.getActivity(), host.getString(R.string.on));
        } else {
            host.switchButton13.setChecked(IconSwitch.Checked.LEFT);
            SettingsStore.setTrailerVol(host.getActivity(), host.getString(R.string.off));
        }
    }
}
