/*
 * Focus handler for the about-us button in settings. Gaining focus gives it the focus_left
 * background, resets infoTopButton, hides the update and reminder layouts and shows the about-us
 * layout. Losing focus only makes its background transparent.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener4 implements View.OnFocusChangeListener {

    private final SettingActivity activity;

    public SettingFocusListener4(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.aboutUsButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.infoTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.updateLayout.setVisibility(View.GONE);
            activity.reminderLayout.setVisibility(View.GONE);
            activity.aboutUsLayout.setVisibility(View.VISIBLE);
        } else {
            // The about-us layout stays visible after focus leaves; only the button background
            // changes.
            SettingActivity.aboutUsButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
