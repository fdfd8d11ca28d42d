/*
 * Opens the live-TV screen-ratio list and focuses the button for the stored ratio. The stored
 * string is compared with each localized ratio resource, and a match picks that ratio's button.
 * Fit to screen, or any value that matches nothing, focuses the fit-to-screen button. The
 * selected-ratio label is blanked while the list is open.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;

public final class ResetFocusClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment fragment;

    public ResetFocusClickListener(LiveTvDefaultsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        LiveTvDefaultsFragment.selectedRatioButton.setText("");
        fragment.screenRatioListLayout.setVisibility(View.VISIBLE);
        // For example, a stored value equal to the fixed_width string focuses fixedWidthButton.
        if (!SettingsStore.getScreenRatio(fragment.getContext()).equals(fragment.getContext().getString(R.string.fit_to_screen))) {
            if (SettingsStore.getScreenRatio(fragment.getContext()).equals(fragment.getContext().getString(R.string.zoom_the_screen))) {
                fragment.zoomScreenButton.requestFocus();
            } else if (SettingsStore.getScreenRatio(fragment.getContext()).equals(fragment.getContext().getString(R.string.fill_the_screen))) {
                fragment.fillScreenButton.requestFocus();
            } else if (SettingsStore.getScreenRatio(fragment.getContext()).equals(fragment.getContext().getString(R.string.fixed_width))) {
                fragment.fixedWidthButton.requestFocus();
            } else if (SettingsStore.getScreenRatio(fragment.getContext()).equals(fragment.getContext().getString(R.string.fixed_height))) {
                fragment.fixHeightButton.requestFocus();
            } else {
                fragment.fitToScreenButton.requestFocus();
            }
        } else {
            fragment.fitToScreenButton.requestFocus();
        }
    }
}
