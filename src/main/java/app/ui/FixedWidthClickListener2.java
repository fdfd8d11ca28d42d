/*
 * Click handler for the "fixed width" choice in the live TV screen-ratio list. It resets the
 * static tab and layout views of the settings activity, shows the choice on the selected-ratio
 * button, saves it with SettingsStore.setScreenRatio, and hides the list.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;

public final class FixedWidthClickListener2 implements View.OnClickListener {

    public final LiveTvDefaultsFragment owner;

    public FixedWidthClickListener2(LiveTvDefaultsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedRatioButton.requestFocus();
        LiveTvDefaultsFragment.selectedRatioButton.setText(owner.getString(R.string.fixed_width));
        // The stored value is the localized label string rather than a separate key.
        SettingsStore.setScreenRatio(owner.getActivity(), owner.getString(R.string.fixed_width));
        owner.screenRatioListLayout.setVisibility(View.GONE);
    }
}
