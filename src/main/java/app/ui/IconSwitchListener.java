/*
 * Flips the settings fragment's icon switch to its other side on click and stores the matching
 * output-format flag.
 */
package app.ui;

import android.view.View;

import com.polyak.iconswitch.IconSwitch;

import app.prefs.SettingsStore;

public final class IconSwitchListener implements View.OnClickListener {
    public final SettingsFragment owner;

    public IconSwitchListener(final SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        // LEFT becomes RIGHT with the flag true, and any other state becomes LEFT with the flag
        // false, so the switch and the stored value change together.
        if (owner.switchButton3.getChecked() == IconSwitch.Checked.LEFT) {
            owner.switchButton3.setChecked(IconSwitch.Checked.RIGHT);
            SettingsStore.setOutputFormat(owner.getActivity(), true);
        } else {
            owner.switchButton3.setChecked(IconSwitch.Checked.LEFT);
            SettingsStore.setOutputFormat(owner.getActivity(), false);
        }
    }
}
