/*
 * Click handler that opens the startup-behaviour choice list and moves focus to the button that
 * matches the saved setting.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;

public final class MenuClickListener implements View.OnClickListener {
    public final PreferencesFragment owner;

    public MenuClickListener(PreferencesFragment mediaFragment) {
        this.owner = mediaFragment;
    }

    @Override
    public final void onClick(View view) {
        // The startup button's label is blanked while the list it opens is showing.
        PreferencesFragment.startupButton.setText("");
        this.owner.startupListLayout.setVisibility(View.VISIBLE);
        
        View targetButton;
        // The saved value is compared with localized strings from the current context, so a value
        // saved in another language matches nothing and falls back to the auto-login button, as
        // does any unknown value. The setting is read again for each comparison, up to five reads.
        if (SettingsStore.getStartupBehaviour(this.owner.getContext()).equals(this.owner.getContext().getString(R.string.auto_login))) {
            targetButton = this.owner.autoLoginButton;
        } else if (SettingsStore.getStartupBehaviour(this.owner.getContext()).equals(this.owner.getContext().getString(R.string.welcome_page))) {
            targetButton = this.owner.welcomePageButton;
        } else if (SettingsStore.getStartupBehaviour(this.owner.getContext()).equals(this.owner.getContext().getString(R.string.portal_history))) {
            targetButton = this.owner.portalHistoryButton;
        } else if (SettingsStore.getStartupBehaviour(this.owner.getContext()).equals(this.owner.getContext().getString(R.string.local_media))) {
            targetButton = this.owner.localMediaButton;
        } else if (SettingsStore.getStartupBehaviour(this.owner.getContext()).equals(this.owner.getContext().getString(R.string.onair_play))) {
            targetButton = this.owner.onairPlayButton;
        } else {
            targetButton = this.owner.autoLoginButton;
        }
        targetButton.requestFocus();
    }
}
