/*
 * On click, selects the fixed height screen ratio. It resets the static tab and layout views on
 * SettingXIIActivity, focuses and relabels the shared ratio button, saves the choice through
 * SettingsStore and hides the fragment's ratio list.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class FixedHeightClickListener2 implements View.OnClickListener {

    public final LiveTvDefaultsFragment fragment;

    public FixedHeightClickListener2(LiveTvDefaultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedRatioButton.requestFocus();
        LiveTvDefaultsFragment.selectedRatioButton.setText(this.fragment.getString(R.string.fixed_height));
        // The saved value is the fixed height label text, the same string that is shown on the
        // button.
        SettingsStore.setScreenRatio(this.fragment.getActivity(), this.fragment.getString(R.string.fixed_height));
        this.fragment.screenRatioListLayout.setVisibility(View.GONE);
    }
}
