/*
 * Belongs to SettingActivity's groups screen and works through its static buttons and instance
 * layouts. Registration is read from SettingsStore on every focus gain, so a login takes effect
 * the next time the entry gains focus. For registered users the activity's vpnHolder fragment goes
 * into movie_groups_container, and restoreSmartGroupingState is called on it. Losing focus only
 * makes the movie-groups button transparent.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.prefs.SettingsStore;
import app.util.ViewHelpers;

/**
 * When the movie-groups entry gains focus, it is highlighted and the other groups panels are
 * hidden. Registered users then see the movie groups; others see the login prompt.
 */
public final class SettingMenuFocusListener implements View.OnFocusChangeListener {
    private final SettingActivity activity;

    public SettingMenuFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.moviesGroupButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.editGroupsTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.liveGroupsLayout.setVisibility(View.GONE);
            activity.seriesGroupsLayout.setVisibility(View.GONE);
            activity.radioGroupsLayout.setVisibility(View.GONE);
            activity.resetAllGroupsLayout.setVisibility(View.GONE);
            if (SettingsStore.isRegistered(activity)) {
                activity.loginFirstLayout.setVisibility(View.GONE);
                activity.movieGroupsLayout.setVisibility(View.VISIBLE);
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft =
                        ViewHelpers.createTransaction(fm, fm);
                ft.replace(R.id.movie_groups_container, activity.vpnHolder);
                // commit only schedules the replace, so restoreSmartGroupingState is called before
                // the transaction has actually run.
                ft.commit();
                activity.vpnHolder.restoreSmartGroupingState();
            } else {
                activity.loginFirstLayout.setVisibility(View.VISIBLE);
                activity.movieGroupsLayout.setVisibility(View.GONE);
            }
        } else {
            SettingActivity.moviesGroupButton.setBackgroundColor(
                    activity.getColor(R.color.transparent));
        }
    }
}
