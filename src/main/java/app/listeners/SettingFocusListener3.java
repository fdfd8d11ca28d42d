/*
 * Focus listener for the lock entry in the settings menu: on focus it highlights the lock button,
 * unhighlights the privacy top button, shows the privacy layout and swaps the activity's
 * reminderHolder fragment into the lock container; on focus loss it only clears the button
 * background.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener3 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener3(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        // The static disableAllLockButton is styled, not the view passed in.
        View lockButton = SettingActivity.disableAllLockButton;
        if (isFocused) {
            lockButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.privacyTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.privacyLayout.setVisibility(View.VISIBLE);
            androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = ViewHelpers.createTransaction(manager, manager);
            transaction.replace(R.id.onair_lock_container, activity.reminderHolder);
            // commit() runs asynchronously and throws if called after the activity has saved its
            // state; each new focus replaces the container with the same fragment again.
            transaction.commit();
        } else {
            lockButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
