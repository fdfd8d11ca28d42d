/*
 * Handles only the key-down of the D-pad right key. It moves focus to
 * FeaturesFocusViewHolder.featureList, paints that holder's header white, unhighlights the
 * features button and consumes the event. Any other key, and the key-up of D-pad right, returns
 * false so default handling continues.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.ui.FeaturesFocusViewHolder;

public final class SettingKeyListener8 implements View.OnKeyListener {
    private final SettingActivity activity;

    public SettingKeyListener8(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        FeaturesFocusViewHolder.featureList.requestFocus();
        FeaturesFocusViewHolder.headerView.setBackgroundColor(
                activity.settingsStateHolder.requireContext().getColor(R.color.white));
        SettingActivity.featuresButton.setBackgroundResource(R.drawable.left_setting_unfocus);
        return true;
    }
}
