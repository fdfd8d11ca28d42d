/*
 * Click handler that flips the owner's switchButton7 and saves the matching modern-strategy flag.
 * LEFT becomes RIGHT and stores true; any other state becomes LEFT and stores false.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.polyak.iconswitch.IconSwitch;

public final class IconSwitchClickListener2 implements View.OnClickListener {
    public final SettingsFragment owner;

    public IconSwitchClickListener2(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.switchButton7.getChecked() == IconSwitch.Checked.LEFT) {
            owner.switchButton7.setChecked(IconSwitch.Checked.RIGHT);
            SettingsStore.setModernStrategy(owner.getActivity(), true);
        } else {
            owner.switchButton7.setChecked(IconSwitch.Checked.LEFT);
            SettingsStore.setModernStrategy(owner.getActivity(), false);
        }
    }
}
