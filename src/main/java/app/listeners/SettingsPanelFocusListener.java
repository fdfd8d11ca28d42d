/*
 * Focus listener for the settings screen's movie-style tab. On focus it highlights the
 * movies-style button, resets the top interface button's background, and shows the movie style
 * panel while hiding the live TV and series panels. When focus is lost, only the button's
 * background is cleared to transparent.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingsPanelFocusListener implements View.OnFocusChangeListener {

    public final SettingActivity settingActivity;

    public SettingsPanelFocusListener(SettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.moviesStyleButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.interfaceTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            settingActivity.liveTvLayout.setVisibility(View.GONE);
            settingActivity.movieStyleLayout.setVisibility(View.VISIBLE);
            settingActivity.seriesStyleLayout.setVisibility(View.GONE);
        } else {
            SettingActivity.moviesStyleButton.setBackgroundColor(settingActivity.getColor(R.color.transparent));
        }
    }
}
