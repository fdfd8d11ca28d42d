/*
 * Click handler for the auto-login choice on the preferences screen: it hides the startup list,
 * moves focus to the static startup button, labels it with the auto_login text and saves that same
 * text as the startup behaviour.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import com.torrezo.client.R;

public final class AutoLoginClickListener implements View.OnClickListener {
    public final PreferencesFragment owner;

    public AutoLoginClickListener(PreferencesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startupListLayout.setVisibility(View.GONE);
        PreferencesFragment.startupButton.requestFocus();
        PreferencesFragment.startupButton.setText(owner.getString(R.string.auto_login));
        SettingsStore.setStartupBehaviour(owner.getActivity(), owner.getString(R.string.auto_login));
    }
}
