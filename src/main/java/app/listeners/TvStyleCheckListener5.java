/*
 * Makes the normal live TV style exclusive: checking its box unchecks the default radio and the
 * classic and formal boxes. It then saves the R.string.tv_style_normal value through
 * SettingsStore, and unchecking the box saves nothing.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class TvStyleCheckListener5 implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

	public TvStyleCheckListener5(SettingXIIActivity settingXIIActivity) {
		this.activity = settingXIIActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
            activity.defaultsLiveRadio.setChecked(false);
            activity.classicCheckbox.setChecked(false);
            activity.formalCheckbox.setChecked(false);
			SettingsStore.setLiveTvStyle(activity, activity.getString(R.string.tv_style_normal));
		}
	}
}
