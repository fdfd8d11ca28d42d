/*
 * Handles focus for the theme style button in the settings left menu. On focus it highlights that
 * button, resets the interface top and background buttons, and shows only the theme panel.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingLeftFocusListener2 implements View.OnFocusChangeListener {

    public final SettingActivity activity;

    public SettingLeftFocusListener2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.themeStyleButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.interfaceTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            SettingActivity.backgroundButton.setBackgroundColor(this.activity.getColor(R.color.transparent));

            this.activity.menuStyleLayout.setVisibility(View.GONE);
            this.activity.defaultsLayout.setVisibility(View.GONE);
            this.activity.themeLayout.setVisibility(View.VISIBLE);
        } else {
            // Losing focus only clears this button's background and leaves the panels as they are.
            SettingActivity.themeStyleButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
        }
    }
}
