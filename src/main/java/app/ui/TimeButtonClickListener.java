/*
 * Opens the live TV stream-retry option list and moves focus to the button that matches the saved
 * retry setting.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import com.torrezo.client.R;

public final class TimeButtonClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment fragment;

    public TimeButtonClickListener(LiveTvDefaultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LiveTvDefaultsFragment.selectedStreamButton.setText("");
        fragment.streamListLayout.setVisibility(View.VISIBLE);

        View buttonToRequestFocus;
        // The saved value is compared in order with the localized one_time to five_time strings,
        // and the first equal string picks its button.
        if (SettingsStore.getStreamRetries(fragment.getActivity()).equals(fragment.getActivity().getString(R.string.one_time))) {
            buttonToRequestFocus = fragment.streamOneButton;
        } else if (SettingsStore.getStreamRetries(fragment.getActivity()).equals(fragment.getActivity().getString(R.string.two_time))) {
            buttonToRequestFocus = fragment.streamTwoButton;
        } else if (SettingsStore.getStreamRetries(fragment.getActivity()).equals(fragment.getActivity().getString(R.string.three_time))) {
            buttonToRequestFocus = fragment.streamThreeButton;
        } else if (SettingsStore.getStreamRetries(fragment.getActivity()).equals(fragment.getActivity().getString(R.string.four_time))) {
            buttonToRequestFocus = fragment.streamFourButton;
        } else if (SettingsStore.getStreamRetries(fragment.getActivity()).equals(fragment.getActivity().getString(R.string.five_time))) {
            buttonToRequestFocus = fragment.streamFiveButton;
        } else {
            // An unknown or changed value focuses the three button, the same as an explicit three
            // setting.
            buttonToRequestFocus = fragment.streamThreeButton;
        }
        buttonToRequestFocus.requestFocus();
    }
}
