package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.polyak.iconswitch.IconSwitch;

public final class IconSwitchXClickListener implements View.OnClickListener {
    public final UtilitiesFragment fragment;

    public IconSwitchXClickListener(UtilitiesFragment fragment) { this.fragment = fragment; }

    /**
     * Flips the switch and stores the matching value: RIGHT turns drill stream on, LEFT turns it
     * off.
     */
    @Override public void onClick(View v) {
        if (fragment.switchButton5.getChecked() == IconSwitch.a_2.LEFT) {
            fragment.switchButton5.setChecked(IconSwitch.a_2.RIGHT);
            SettingsStore.setDrillStream(fragment.j(), true);
        } else {
            fragment.switchButton5.setChecked(IconSwitch.a_2.LEFT);
            SettingsStore.setDrillStream(fragment.j(), false);
        }
    }
}
