package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

/**
 * Checking "normal" clears the other three series-style choices and stores the series style.
 */
public class TvStyleNormalListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingXIIActivity activity;

    public TvStyleNormalListener(SettingXIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking stores nothing.
        if (isChecked) {
            activity.defaultsGeneralRadio.setChecked(false);
            activity.sClassicCheckbox.setChecked(false);
            activity.sFormalCheckbox.setChecked(false);
            SettingsStore.setSeriesStyle(activity, activity.getString(R.string.tv_style_normal));
        }
    }
}
