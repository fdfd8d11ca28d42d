/*
 * Click handler for the zoom-the-screen option in the live TV defaults: it unfocuses the defaults
 * tab, shows the left buttons, hides the defaults layout, labels the selected ratio button with
 * that option, saves it with setScreenRatio and hides the ratio list.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class ZoomScreenOptionClickListener implements View.OnClickListener {

    public final LiveTvDefaultsFragment owner;

    public ZoomScreenOptionClickListener(LiveTvDefaultsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedRatioButton.requestFocus();
        LiveTvDefaultsFragment.selectedRatioButton.setText(owner.getString(R.string.zoom_the_screen));
        SettingsStore.setScreenRatio(owner.getActivity(), owner.getString(R.string.zoom_the_screen));
        owner.screenRatioListLayout.setVisibility(View.GONE);
    }
}
