/*
 * Opens the channel-startup list in a LiveTvDefaultsFragment. It blanks the static selected-option
 * button, shows the list and focuses the option that matches the saved startup setting.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

import app.prefs.SettingsStore;

public final class PinUnlockListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment owner;

    public PinUnlockListener(LiveTvDefaultsFragment liveTvDefaultsFragment) {
        this.owner = liveTvDefaultsFragment;
    }

    @Override
    public final void onClick(View view) {
        LiveTvDefaultsFragment.selectedChannelStartupButton.setText("");
        this.owner.channelStartupListLayout.setVisibility(View.VISIBLE);
        // The first-channel button gets focus only when the saved value equals the first-channel
        // label; any other value focuses the last-playing button.
        View button = SettingsStore.getChannelStartup(this.owner.getActivity()).equals(this.owner.getActivity().getString(R.string.first_channel)) ?
                this.owner.firstPlayingButton :
                this.owner.lastPlayingButton;
        button.requestFocus();
    }
}
