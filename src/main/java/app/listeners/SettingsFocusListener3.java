/*
 * Focus listener for the app-lock entry in the settings menu. Gaining focus highlights
 * appLockButton, unhighlights privacyTopButton, shows privacyLayout and places the aboutHolder
 * fragment into onair_lock_container. Losing focus only sets the button background to transparent.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingsFocusListener3 implements View.OnFocusChangeListener {

    public final SettingActivity activity;

    public SettingsFocusListener3(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.appLockButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.privacyTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            this.activity.privacyLayout.setVisibility(View.VISIBLE);
            androidx.fragment.app.FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            // A new transaction is built through ViewHelpers on each focus gain; replace removes
            // whatever fragment the container held, and commit() runs the swap asynchronously
            // after this callback returns.
            androidx.fragment.app.FragmentTransaction transaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
            transaction.replace(R.id.onair_lock_container, this.activity.aboutHolder);
            transaction.commit();
            return;
        }
        SettingActivity.appLockButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
    }
}
