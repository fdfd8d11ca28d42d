/*
 * Click listener that flips the settings icon switch between its two sides and saves the new state
 * through SettingsStore.setTempLink. A switch on LEFT moves to RIGHT and stores true; any other
 * current state moves it to LEFT and stores false.
 */
package app.ui;

import android.view.View;

import com.polyak.iconswitch.IconSwitch;

import app.prefs.SettingsStore;

public final class SwitchClickListener implements View.OnClickListener {
    public final SettingsFragment _owner;


    @Override
    public final void onClick(View v) {
        IconSwitch.Checked currentChecked = _owner.switchButton11.getChecked();
        boolean isEnabled;
        if (currentChecked == IconSwitch.Checked.LEFT) {
            _owner.switchButton11.setChecked(IconSwitch.Checked.RIGHT);
            isEnabled = true;
        } else {
            _owner.switchButton11.setChecked(IconSwitch.Checked.LEFT);
            isEnabled = false;
        }

        SettingsStore.setTempLink(_owner.getActivity(), isEnabled);
    }

    public SwitchClickListener(SettingsFragment utilitiesFragment) {
        _owner = utilitiesFragment;
    }

}
