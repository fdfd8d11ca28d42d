/*
 * Click handler that sets the live TV zap mode to the still_screen string. It unhighlights
 * SettingXIIActivity's defaults tab, shows its left buttons and hides its defaults layout. It then
 * shows and saves the mode on the zap mode button and closes the zap mode list.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;

public final class ReturnToSettingsClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment host;

    public ReturnToSettingsClickListener(LiveTvDefaultsFragment liveTvDefaultsFragment) {
        this.host = liveTvDefaultsFragment;
    }

    @Override
    public final void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedZapModeButton.requestFocus();
        LiveTvDefaultsFragment.selectedZapModeButton.setText(this.host.getString(R.string.still_screen));
        SettingsStore.setZapMode(this.host.getActivity(), this.host.getString(R.string.still_screen));
        this.host.zapModeListLayout.setVisibility(View.GONE);
    }
}
