/*
 * Click handler for the startup behaviour list that picks the welcome page option. It hides the
 * list, returns focus to the startup button, labels that button with the option, and saves that
 * label as the startup behaviour.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

import app.prefs.SettingsStore;

public final class WelcomePageClickListener implements View.OnClickListener {
    public final PreferencesFragment fragment;

    public WelcomePageClickListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startupListLayout.setVisibility(View.GONE);
        PreferencesFragment.startupButton.requestFocus();
        PreferencesFragment.startupButton.setText(fragment.getString(R.string.welcome_page));
        // The same steps as the portal history option, except that the welcome_page string text is
        // shown and saved.
        SettingsStore.setStartupBehaviour(fragment.getActivity(),
                fragment.getString(R.string.welcome_page));
    }
}
