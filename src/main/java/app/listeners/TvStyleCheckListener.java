/*
 * Check listener for the normal live TV style: checking it unchecks the premium, classic and
 * formal boxes and saves tv_style_normal as the live TV style through SettingsStore.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class TvStyleCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingActivity activity;

    public TvStyleCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only the checked transition acts, so unchecking saves nothing and leaves the other boxes
        // as they are.
        if (checked) {
            activity.premiumCheckbox.setChecked(false);
            activity.classicCheckbox.setChecked(false);
            activity.formalCheckbox.setChecked(false);
            SettingsStore.setLiveTvStyle(activity, activity.getString(R.string.tv_style_normal));
        }

    }
}
