/*
 * Focus listener for the series style button on the settings screen. On focus, it gives the button
 * the focused drawable, unfocuses the interface top button and shows only the series style layout,
 * hiding the movie and radio ones. On focus loss, it sets the button's background to transparent.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusChangeListener implements View.OnFocusChangeListener {
    public final SettingActivity classhead_activity;

    public SettingFocusChangeListener(SettingActivity classhead_activity) {
        this.classhead_activity = classhead_activity;
    }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        View seriesButton = SettingActivity.seriesStyleButton;

        if (hasFocus) {
            seriesButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.interfaceTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);

            classhead_activity.movieStyleLayout.setVisibility(View.GONE);
            classhead_activity.radioStyleLayout.setVisibility(View.GONE);
            classhead_activity.seriesStyleLayout.setVisibility(View.VISIBLE);
        } else {
            seriesButton.setBackgroundColor(classhead_activity.getColor(R.color.transparent));
        }
    }
}
