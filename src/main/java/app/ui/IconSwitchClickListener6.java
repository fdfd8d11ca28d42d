/*
 * Click handler that moves the settings fragment's icon switch to its other side and saves the
 * live VOD flag that goes with the new side.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import com.polyak.iconswitch.IconSwitch;

public final class IconSwitchClickListener6 implements View.OnClickListener {
    public final SettingsFragment fragment;

    public IconSwitchClickListener6(SettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        // The current side picks the new one: a LEFT switch becomes RIGHT and saves true, and any
        // other state becomes LEFT and saves false.
        if (fragment.switchButton1.getChecked() == IconSwitch.Checked.LEFT) {
            fragment.switchButton1.setChecked(IconSwitch.Checked.RIGHT);
            SettingsStore.setLiveVod(fragment.getActivity(), true);
        } else {
            fragment.switchButton1.setChecked(IconSwitch.Checked.LEFT);
            SettingsStore.setLiveVod(fragment.getActivity(), false);
        }
    }
}
