/*
 * Opens the connection-mode list in a PreferencesFragment. It blanks the static connection button,
 * shows the list and moves focus to the option that matches the mode saved under connection_mode
 * in ONAIR3Preferences.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.torrezo.client.R;

public final class ConnectionModeClickListener implements View.OnClickListener {
    public final PreferencesFragment owner;

    public ConnectionModeClickListener(PreferencesFragment preferencesFragment) {
        this.owner = preferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        PreferencesFragment.connectionButton.setText("");
        this.owner.connectionListLayout.setVisibility(View.VISIBLE);
        // A missing key reads as the default, and any saved value other than the efficient-mode
        // label focuses the fast option.
        if (this.owner.getContext().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("connection_mode", "").equals(this.owner.getContext().getString(R.string.efficient_mode))) {
            this.owner.effConnButton.requestFocus();
        } else {
            this.owner.fastConnButton.requestFocus();
        }
    }
}
