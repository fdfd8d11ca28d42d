/*
 * Flips the second icon switch of a SettingsFragment on each click and saves the result as the
 * stream-logos setting. A switch on LEFT moves to RIGHT and saves true; any other state moves to
 * LEFT and saves false.
 */
package app.ui;

import android.view.View;

import com.polyak.iconswitch.IconSwitch;

import app.prefs.SettingsStore;

public final class IconSwitchToggleListener2 implements View.OnClickListener {
    public final SettingsFragment owner;

    public IconSwitchToggleListener2(SettingsFragment utilitiesFragment) {
        this.owner = utilitiesFragment;
    }

    @Override
    public final void onClick(View v) {
        boolean checked = true;
        if (this.owner.switchButton2.getChecked() == IconSwitch.Checked.LEFT) {
            this.owner.switchButton2.setChecked(IconSwitch.Checked.RIGHT);
        } else {
            this.owner.switchButton2.setChecked(IconSwitch.Checked.LEFT);
            checked = false;
        }
        // The saved flag follows the switch's new position, not the one it had before the click.
        SettingsStore.setStreamLogos(this.owner.getActivity(), checked);
    }
}
