/*
 * Click handler for the local-media entry in the startup list. It hides the list, puts focus back
 * on the static startup button and writes the chosen label onto that button.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import com.torrezo.client.R;

public final class LocalMediaClickListener implements View.OnClickListener {

    public final PreferencesFragment fragment;

    public LocalMediaClickListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startupListLayout.setVisibility(View.GONE);
        PreferencesFragment.startupButton.requestFocus();
        PreferencesFragment.startupButton.setText(fragment.getString(R.string.local_media));
        // The localized label text itself is saved as the startup behaviour, so it is the same
        // string shown on the button.
        SettingsStore.setStartupBehaviour(fragment.getActivity(), fragment.getString(R.string.local_media));
    }

}
