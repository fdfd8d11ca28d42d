/*
 * Highlights the info top button while it has focus, hiding the privacy and about-us panels and
 * showing the info side buttons. On blur, only the highlight is removed.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener10 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener10(SettingActivity s) {
        activity = s;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // These buttons and layouts are static fields on SettingActivity, so every instance
            // shares them.
            SettingActivity.infoTopButton.setBackgroundResource(R.drawable.focus_top);
            SettingActivity.privacyLeftButtonsLayout.setVisibility(View.GONE);
            activity.aboutUsLayout.setVisibility(View.GONE);
            SettingActivity.infoLeftButtonsLayout.setVisibility(View.VISIBLE);

        } else {
            SettingActivity.infoTopButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
