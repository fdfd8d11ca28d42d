/*
 * Focus handler for the live-groups button in the settings screen's left column. Gaining focus
 * highlights it, unhighlights the top edit-groups button and switches the content area to the live
 * groups panel or the login prompt, depending on registration. Losing focus only clears its
 * background.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener13 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener13(SettingActivity activityRef) {
        this.activity = activityRef;
    }

    /**
     * Focus hides the other groups panels. Registered users then get the live groups panel, set up
     * and refreshed again on every focus. Others see the login prompt instead.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Both buttons are static fields of SettingActivity rather than fields of this instance.
        View liveGroupBtn = SettingActivity.liveGroupButton;
        if (hasFocus) {
            liveGroupBtn.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.editGroupsTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.movieGroupsLayout.setVisibility(View.GONE);
            activity.seriesGroupsLayout.setVisibility(View.GONE);
            activity.radioGroupsLayout.setVisibility(View.GONE);
            activity.resetAllGroupsLayout.setVisibility(View.GONE);
            if (SettingsStore.isRegistered(activity)) {
                activity.loginFirstLayout.setVisibility(View.GONE);
                activity.liveGroupsLayout.setVisibility(View.VISIBLE);
                androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                // The holder fragment replaces whatever is in live_groups_container on each focus.
                // commit is asynchronous, so refreshSmartGroupSwitch runs before the transaction
                // has necessarily been applied.
                fragmentTransaction.replace(R.id.live_groups_container, activity.radioHolder);
                fragmentTransaction.commit();
                activity.radioHolder.refreshSmartGroupSwitch();
            } else {
                activity.loginFirstLayout.setVisibility(View.VISIBLE);
                activity.liveGroupsLayout.setVisibility(View.GONE);
            }
        } else {
            // The transparent background removes the focus highlight.
            liveGroupBtn.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
