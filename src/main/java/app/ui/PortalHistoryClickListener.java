/*
 * Click handler for the startup behaviour list that picks the portal history option. It hides the
 * list, returns focus to the startup button, shows the option's label on that button, and saves
 * the label as the startup behaviour.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

import app.prefs.SettingsStore;

public final class PortalHistoryClickListener implements View.OnClickListener {
    public final PreferencesFragment fragment;

    public PortalHistoryClickListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startupListLayout.setVisibility(View.GONE);
        PreferencesFragment.startupButton.requestFocus();
        PreferencesFragment.startupButton.setText(fragment.getString(R.string.portal_history));
        // The value saved is the text of the portal_history string resource, the same text shown
        // on the button.
        SettingsStore.setStartupBehaviour(fragment.getActivity(),
                fragment.getString(R.string.portal_history));
    }
}
