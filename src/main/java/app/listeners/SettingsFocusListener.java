/*
 * Focus listener on the settings screen. Gaining focus swaps the Xtream portal fragment into
 * portals_container, shows the portals panel and highlights the static Xtream login button, and
 * losing focus only makes that button transparent.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingsFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingsFocusListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public final void onFocusChange(View view, boolean f) {
        if (f) {
            androidx.fragment.app.FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
            transaction.replace(R.id.portals_container, this.activity.xtreamPortalFragment);
            // commit() only schedules the replace, so the fragment may not be attached yet when
            // showPortalsPanel runs.
            transaction.commit();
            this.activity.showPortalsPanel();
            SettingActivity.xtreamLoginButton.setBackgroundResource(R.drawable.logins_btn_focus);
            return;
        }
        SettingActivity.xtreamLoginButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
    }
}
