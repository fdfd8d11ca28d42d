/*
 * Focus handler for the preference tab of SettingActivity. When the tab gains focus, it clears the
 * backgrounds of the history, add-portal and MAC buttons and marks the preference button with
 * focus_left. It also shows only the preference pane among the four settings panes and swaps
 * lockStateHolder into preference_container. Losing focus changes nothing.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.util.ViewHelpers;

public final class SettingsGeneralFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingsGeneralFocusListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The buttons are static fields of SettingActivity, while the layouts are instance
            // fields.
            SettingActivity.historyButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
            SettingActivity.addNewPortalsButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
            SettingActivity.macAddressButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
            // The portals button gets the unfocused top drawable rather than a transparent colour
            // like the other three.
            SettingActivity.portalsButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            SettingActivity.preferenceButton.setBackgroundResource(R.drawable.focus_left);
            this.activity.historyLayout.setVisibility(View.GONE);
            this.activity.preferenceLayout.setVisibility(View.VISIBLE);
            this.activity.selectMacIdLayout.setVisibility(View.GONE);
            this.activity.portalsLayout.setVisibility(View.GONE);
            androidx.fragment.app.FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction createTransaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
            // replace removes whatever fragment currently occupies preference_container before
            // adding lockStateHolder.
            createTransaction.replace(R.id.preference_container, this.activity.lockStateHolder);
            // commit() schedules the transaction rather than running it at once. Committing after
            // the activity has saved its state throws IllegalStateException.
            createTransaction.commit();
        }
    }
}
