/*
 * Focus listener on the settings screen for the live TV style tab. Gaining focus highlights the
 * live TV style button and unhighlights the top interface button. It also shows the live TV layout
 * and hides the defaults and movie style layouts. Losing focus sets the button to transparent and
 * leaves the layouts as they are.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener7 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener7(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            SettingActivity.liveTvStyleButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.interfaceTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);

            activity.defaultsLayout.setVisibility(View.GONE);
            activity.liveTvLayout.setVisibility(View.VISIBLE);
            activity.movieStyleLayout.setVisibility(View.GONE);

        } else {
            SettingActivity.liveTvStyleButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
