/*
 * Click handler that hides the startup option list, focuses the startup button, labels it with the
 * play string, and saves that same string as the startup behaviour.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;

/** Selects the play option as startup behaviour. */
public final class PlayButtonClickListener implements View.OnClickListener {
    public final PreferencesFragment host;

    public PlayButtonClickListener(PreferencesFragment host) { this.host = host; }

    @Override
    public void onClick(View v) {
        host.startupListLayout.setVisibility(View.GONE);
        // startupButton is static on PreferencesFragment, while the list layout belongs to this
        // host instance.
        PreferencesFragment.startupButton.requestFocus();
        PreferencesFragment.startupButton.setText(host.getString(R.string.onair_play));
        SettingsStore.setStartupBehaviour(host.getActivity(), host.getString(R.string.onair_play));
    }
}
