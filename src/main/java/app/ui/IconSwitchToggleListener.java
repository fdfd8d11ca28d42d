/*
 * Flips the two-position icon switch on each click and stores the matching boot-menu setting: LEFT
 * becomes RIGHT with true saved, and any other state becomes LEFT with false saved.
 */
package app.ui;

import android.view.View;

import com.polyak.iconswitch.IconSwitch;

import app.prefs.SettingsStore;

public final class IconSwitchToggleListener
        implements View.OnClickListener {

    private final SettingsFragment fragment;

    public IconSwitchToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The switch's on-screen state, not the stored value, decides the direction, so the two
        // agree after a click only if they agreed before it.
        if (fragment.switchButton8.getChecked() ==
                IconSwitch.Checked.LEFT) {

            fragment.switchButton8.setChecked(
                    IconSwitch.Checked.RIGHT);

            SettingsStore.setBootMenu(
                    fragment.getActivity(),
                    true);
        } else {
            fragment.switchButton8.setChecked(
                    IconSwitch.Checked.LEFT);

            SettingsStore.setBootMenu(
                    fragment.getActivity(),
                    false);
        }
    }
}
