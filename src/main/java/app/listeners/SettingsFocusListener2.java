/*
 * When the live-defaults button gains focus, highlights it, shows only the live TV container of
 * the three defaults containers, and puts the activity's channelHolder fragment into that
 * container. Losing focus only makes the button's background transparent. This makes focus, not a
 * click, decide which defaults panel is visible.
 */
package app.listeners;

import app.util.ViewHelpers;

public final class SettingsFocusListener2 implements android.view.View.OnFocusChangeListener {
    public final com.torrezo.client.SettingActivity settingActivity;

    public SettingsFocusListener2(com.torrezo.client.SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        if (hasFocus) {
            com.torrezo.client.SettingActivity.liveDefaultsButton.setBackgroundResource(com.torrezo.client.R.drawable.focus_left);
            settingActivity.defaultsGeneralContainer.setVisibility(android.view.View.GONE);
            settingActivity.defaultsLiveTvContainer.setVisibility(android.view.View.VISIBLE);
            settingActivity.defaultsMoviesSeriesContainer.setVisibility(android.view.View.GONE);
            androidx.fragment.app.FragmentManager supportFragmentManager = settingActivity.getSupportFragmentManager();
            // ViewHelpers.createTransaction is given the same manager for both arguments.
            androidx.fragment.app.FragmentTransaction createTransaction = ViewHelpers.createTransaction(supportFragmentManager, supportFragmentManager);
            createTransaction.replace(com.torrezo.client.R.id.defaults_livetv_container, settingActivity.channelHolder);
            // commit schedules the replace on the main thread rather than running it at once, and
            // it throws if the activity's state has already been saved.
            createTransaction.commit();
            // This return keeps the focus-lost branch below from running.
            return;
        }
        com.torrezo.client.SettingActivity.liveDefaultsButton.setBackgroundColor(settingActivity.getColor(com.torrezo.client.R.color.transparent));
    }
}
