/*
 * Flips the episode-ends switch on each click and saves the new state. LEFT becomes RIGHT and
 * stores true; any other position becomes LEFT and stores false. The stored flag therefore follows
 * the switch position after every click.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.polyak.iconswitch.IconSwitch;

public final class IconSwitchWClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public IconSwitchWClickListener(SettingsFragment fragment) { this.fragment = fragment; }

    @Override public void onClick(View v) {
        if (fragment.switchButton4.getChecked() == IconSwitch.Checked.LEFT) {
            fragment.switchButton4.setChecked(IconSwitch.Checked.RIGHT);
            SettingsStore.setEpEnds(fragment.getActivity(), true);
        } else {
            fragment.switchButton4.setChecked(IconSwitch.Checked.LEFT);
            SettingsStore.setEpEnds(fragment.getActivity(), false);
        }
    }
}
