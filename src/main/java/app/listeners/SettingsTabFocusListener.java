/*
 * Focus handler for the series tab of SettingActivity's group editor. On focus it hides the other
 * group panes. It then either loads updateHolder into the series groups container or, when
 * SettingsStore.isRegistered is false, shows the login-first layout instead. On focus loss it only
 * clears the series button background.
 */
package app.listeners;

import android.view.View;

import app.prefs.SettingsStore;
import app.util.ViewHelpers;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingsTabFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingsTabFocusListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    /**
     * Gaining focus highlights the series button and hides the live, movie, radio and reset group
     * layouts.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        View seriesGroupButton = SettingActivity.seriesGroupButton;
        if (hasFocus) {
            seriesGroupButton.setBackgroundResource(R.drawable.focus_left);
            // The top edit-groups button is switched to its unfocused drawable so only the series
            // button looks selected.
            SettingActivity.editGroupsTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            this.activity.liveGroupsLayout.setVisibility(View.GONE);
            this.activity.movieGroupsLayout.setVisibility(View.GONE);
            this.activity.radioGroupsLayout.setVisibility(View.GONE);
            this.activity.resetAllGroupsLayout.setVisibility(View.GONE);
            // An unregistered user sees loginFirstLayout, and no fragment transaction is made.
            if (SettingsStore.isRegistered(this.activity)) {
                this.activity.loginFirstLayout.setVisibility(View.GONE);
                this.activity.seriesGroupsLayout.setVisibility(View.VISIBLE);
                androidx.fragment.app.FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction createTransaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                // replace swaps any fragment in series_groups_container for updateHolder.
                createTransaction.replace(R.id.series_groups_container, this.activity.updateHolder);
                createTransaction.commit();
                // commit only schedules the replace, so this call runs before that transaction
                // executes.
                this.activity.updateHolder.restoreSmartGroupSwitch();
                return;
            }
            this.activity.loginFirstLayout.setVisibility(View.VISIBLE);
            this.activity.seriesGroupsLayout.setVisibility(View.GONE);
            return;
        }
        SettingActivity settingActivity = this.activity;
        // Losing focus leaves every pane as it is and only resets the button colour to
        // transparent.
        seriesGroupButton.setBackgroundColor(settingActivity.getColor(R.color.transparent));
    }
}
