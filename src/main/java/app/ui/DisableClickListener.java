/*
 * Turns the boot menu off. It hides the fragment's boot list, moves focus back to the static
 * bootButton, labels that button with the disable text and stores false for the boot-menu setting.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import com.torrezo.client.R;

public final class DisableClickListener implements View.OnClickListener {
    public final PreferencesFragment fragment;

    @Override
    public final void onClick(final View view) {
        this.fragment.bootListLayout.setVisibility(View.GONE);
        PreferencesFragment.bootButton.requestFocus();
        PreferencesFragment.bootButton.setText(this.fragment.getString(R.string.disable));
        SettingsStore.setBootMenu(this.fragment.getActivity(), false);
    }

    public DisableClickListener(final PreferencesFragment fragment) {
        this.fragment = fragment;
    }
}
