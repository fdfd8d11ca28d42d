/*
 * On focus gain, highlights the menu style button with the left-focus drawable and sets the
 * interface top button to its unfocused drawable. It also shows the menu style layout and hides
 * the radio style and theme layouts. On focus loss only the menu style button's background is made
 * transparent.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingLeftFocusListener implements View.OnFocusChangeListener {
    private final SettingActivity activity;

    public SettingLeftFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {

        if (b) {
            SettingActivity.menuStyleButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.interfaceTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);

            activity.radioStyleLayout.setVisibility(View.GONE);
            activity.menuStyleLayout.setVisibility(View.VISIBLE);
            activity.themeLayout.setVisibility(View.GONE);
        } else {
            SettingActivity.menuStyleButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
