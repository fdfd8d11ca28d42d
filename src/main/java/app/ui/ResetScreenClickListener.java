/*
 * Clears the zap-mode label, shows the zap-mode options and focuses the option that matches the
 * stored mode. That is blackScreenButton when the mode equals the localized black_screen string,
 * and stillScreenButton for any other value.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import app.prefs.SettingsStore;

import com.torrezo.client.R;

public final class ResetScreenClickListener
        implements View.OnClickListener {

        private final LiveTvDefaultsFragment fragment;

        public ResetScreenClickListener(LiveTvDefaultsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {

            LiveTvDefaultsFragment.selectedZapModeButton.setText("");
            fragment.zapModeListLayout.setVisibility(View.VISIBLE);

            String mode = SettingsStore
                    .getZapMode(fragment.getContext());

            // The comparison uses the string for the current locale. A stored value with any other
            // wording, or an empty one, selects stillScreenButton.
            Button target =
                    mode.equals(
                            fragment.getContext().getString(R.string.black_screen))
                            ? fragment.blackScreenButton
                            : fragment.stillScreenButton;

            target.requestFocus();
        }
}
