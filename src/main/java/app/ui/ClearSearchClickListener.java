/*
 * Handles a click on the boot button: it clears the label, reveals the boot option list, and
 * focuses one option from the stored boot-menu setting, bootEnableButton when
 * SettingsStore.isBootMenu is true and bootDisableButton otherwise.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import app.prefs.SettingsStore;

public final class ClearSearchClickListener
        implements View.OnClickListener {

    private final PreferencesFragment fragment;

    public ClearSearchClickListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PreferencesFragment.bootButton.setText("");
        fragment.bootListLayout.setVisibility(View.VISIBLE);

        Button target =
                !SettingsStore.isBootMenu(fragment.getContext())
                        ? fragment.bootDisableButton
                        : fragment.bootEnableButton;

        target.requestFocus();
    }
}
