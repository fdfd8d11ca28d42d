/*
 * When the defaults-style entry gains focus, it gets the focused background and the interface top
 * button gets its unfocused one. The defaults panel is shown with its general container hidden,
 * and the menu style, live TV and theme panels are hidden. On focus loss the entry's background
 * becomes transparent.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingSeriesFocusListener implements View.OnFocusChangeListener {
    private final SettingActivity activity;

    public SettingSeriesFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.defaultsStyleButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.interfaceTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.menuStyleLayout.setVisibility(View.GONE);
            activity.liveTvLayout.setVisibility(View.GONE);
            activity.themeLayout.setVisibility(View.GONE);
            activity.defaultsLayout.setVisibility(View.VISIBLE);
            activity.defaultsGeneralContainer.setVisibility(View.GONE);
        } else {
            SettingActivity.defaultsStyleButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
