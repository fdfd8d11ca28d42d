/*
 * Opens the info-duration option list: clears the text on the selected-value button, shows the
 * list and focuses the option button that matches the duration stored in SettingsStore.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;

public final class ResetFocusClickListener2 implements View.OnClickListener {

    public final LiveTvDefaultsFragment fragment;

    public ResetFocusClickListener2(LiveTvDefaultsFragment liveTvDefaultsFragment) {
        this.fragment = liveTvDefaultsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        LiveTvDefaultsFragment.selectedDurationButton.setText("");
        this.fragment.infoDurationListLayout.setVisibility(View.VISIBLE);
        // The stored value is compared with the localized off, three-, five- and seven-second
        // strings; for example, the stored five_sec_info text focuses fiveSecButton. Any other
        // value, including one saved under another language, falls back to the three-second
        // button.
        if (SettingsStore.getInfoDuration(this.fragment.getActivity()).equals(this.fragment.getActivity().getString(R.string.off_info))) {
            this.fragment.offSecButton.requestFocus();
        } else if (SettingsStore.getInfoDuration(this.fragment.getActivity()).equals(this.fragment.getActivity().getString(R.string.three_sec_info))) {
            this.fragment.threeSecButton.requestFocus();
        } else if (SettingsStore.getInfoDuration(this.fragment.getActivity()).equals(this.fragment.getActivity().getString(R.string.five_sec_info))) {
            this.fragment.fiveSecButton.requestFocus();
        } else if (SettingsStore.getInfoDuration(this.fragment.getActivity()).equals(this.fragment.getActivity().getString(R.string.seven_sec_info))) {
            this.fragment.sevenSecButton.requestFocus();
        } else {
            this.fragment.threeSecButton.requestFocus();
        }
    }
}
