package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

/**
 * Checking "premium" clears the other three style boxes so that only one stays checked, and stores
 * the style.
 */
public class TvStylePremiumListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public TvStylePremiumListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking stores nothing.
        if (isChecked) {
            activity.mClassicCheckbox.setChecked(false);
            activity.mNormalCheckbox.setChecked(false);
            activity.mFormalCheckbox.setChecked(false);
            SettingsStore.setMovieStyle(activity, activity.getString(R.string.tv_style_premium));
        }
    }
}
