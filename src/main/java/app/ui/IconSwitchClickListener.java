/*
 * Flips the settings screen's switchButton6 on each click and saves the live EPG setting to match.
 * RIGHT stores true and LEFT stores false, so the stored value follows the switch position after
 * every click.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.polyak.iconswitch.IconSwitch;

public final class IconSwitchClickListener implements View.OnClickListener {

    public final SettingsFragment utilitiesFragment;

    public IconSwitchClickListener(SettingsFragment utilitiesFragment) {
        this.utilitiesFragment = utilitiesFragment;
    }

    @Override
    public void onClick(View view) {
        if (utilitiesFragment.switchButton6
                .getChecked() == IconSwitch.Checked.LEFT) {
            utilitiesFragment.switchButton6.setChecked(IconSwitch.Checked.RIGHT);
            SettingsStore.setLiveEpg(utilitiesFragment.getActivity(), true);
        } else {
            utilitiesFragment.switchButton6.setChecked(IconSwitch.Checked.LEFT);
            SettingsStore.setLiveEpg(utilitiesFragment.getActivity(), false);
        }
    }
}
