package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.polyak.iconswitch.IconSwitch;

public final class IconSwitchClickListener implements View.OnClickListener {

    public final UtilitiesFragment utilitiesFragment;

    public IconSwitchClickListener(UtilitiesFragment utilitiesFragment) {
        this.utilitiesFragment = utilitiesFragment;
    }

    @Override
    public void onClick(View view) {
        // Each click flips the switch. RIGHT stores live EPG as on and LEFT as off, so the stored
        // value follows the new side.
        if (utilitiesFragment.switchButton6
                .getChecked() == IconSwitch.a_2.LEFT) {
            utilitiesFragment.switchButton6.setChecked(IconSwitch.a_2.RIGHT);
            SettingsStore.setLiveEpg(utilitiesFragment.j(), true);
        } else {
            utilitiesFragment.switchButton6.setChecked(IconSwitch.a_2.LEFT);
            SettingsStore.setLiveEpg(utilitiesFragment.j(), false);
        }
    }
}
