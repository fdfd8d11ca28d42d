/*
 * Click handler for the one-time choice of the stream retry option: it returns the settings screen
 * to its left-hand menu, shows the choice on the option button, saves it, sets the retry limit to
 * one and closes the choice list.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class OneTimeOptionClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment owner;

    public OneTimeOptionClickListener(LiveTvDefaultsFragment liveTvDefaultsFragment) {
        this.owner = liveTvDefaultsFragment;
    }

    @Override
    public final void onClick(View view) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        
        LiveTvDefaultsFragment.selectedStreamButton.requestFocus();
        
        LiveTvDefaultsFragment liveTvDefaultsFragment = this.owner;
        LiveTvDefaultsFragment.selectedStreamButton.setText(liveTvDefaultsFragment.getString(R.string.one_time));
        // Both the saved setting and the static PortalUtils.maxRetries change here, so code
        // reading either one sees the new choice.
        SettingsStore.setStreamRetries(this.owner.getActivity(), this.owner.getActivity().getString(R.string.one_time));
        
        PortalUtils.maxRetries = 1;
        
        this.owner.streamListLayout.setVisibility(View.GONE);
    }
}
