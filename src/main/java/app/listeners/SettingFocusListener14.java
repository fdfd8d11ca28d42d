/*
 * When its view gains focus, shows the SettingActivity's speedTestHolder fragment in the settings
 * frame; losing focus does nothing.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.util.ViewHelpers;

public final class SettingFocusListener14 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // backgroundButton is a static field on SettingActivity, so this clears the background
            // of whichever button it holds at the moment.
            SettingActivity.backgroundButton.setBackgroundColor(activity.getColor(R.color.transparent));
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction =
                    ViewHelpers.createTransaction(fragmentManager, fragmentManager);
            // replace removes any fragment already in settings_frame_container before adding
            // speedTestHolder, and commit schedules the change rather than applying it at once.
            transaction.replace(R.id.settings_frame_container, activity.speedTestHolder);
            transaction.commit();
        }
    }

    public SettingFocusListener14(SettingActivity activity) {
        this.activity = activity;
    }
}
