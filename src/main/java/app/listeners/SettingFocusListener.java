/*
 * Focus handler for the parental lock entry on the settings screen. On focus it highlights that
 * button, unhighlights the privacy top button, shows the privacy layout and puts featuresHolder
 * into the lock container. On losing focus it only clears the button's background.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.parentalLockButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.privacyTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.privacyLayout.setVisibility(View.VISIBLE);
            androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
            // Each gain of focus commits a new replace transaction, so every return to this entry
            // puts featuresHolder into the container again.
            androidx.fragment.app.FragmentTransaction ft = ViewHelpers.createTransaction(fm, fm);
            ft.replace(R.id.onair_lock_container, activity.featuresHolder);
            ft.commit();
        } else {
            SettingActivity.parentalLockButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
