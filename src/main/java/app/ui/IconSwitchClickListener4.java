/*
 * Toggles the numeric-keyboard setting on each click by flipping switchButton10 to its other side
 * and saving the matching flag.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.polyak.iconswitch.IconSwitch;

public final class IconSwitchClickListener4 implements View.OnClickListener {
    public final SettingsFragment owner;

    public IconSwitchClickListener4(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        boolean enabled;
        // RIGHT means enabled: a LEFT switch flips to RIGHT and stores true, and any other state
        // flips to LEFT and stores false.
        if (owner.switchButton10.getChecked() == IconSwitch.Checked.LEFT) {
            owner.switchButton10.setChecked(IconSwitch.Checked.RIGHT);
            enabled = true;
        } else {
            owner.switchButton10.setChecked(IconSwitch.Checked.LEFT);
            enabled = false;
        }
        SettingsStore.setNumericKeyboard(this.owner.getActivity(), enabled);
    }
}
