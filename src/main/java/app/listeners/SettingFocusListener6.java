/*
 * Focus handler for the sports-events entry of the settings screen. On focus it highlights that
 * button, marks the top info button unfocused, hides the four other content panels, shows the
 * sports-events panel and puts portalsStateHolder into it. On blur it only makes the button's
 * background transparent.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.util.ViewHelpers;

public final class SettingFocusListener6 implements View.OnFocusChangeListener {

    public final SettingActivity activity;

    public SettingFocusListener6(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both buttons come from static fields of SettingActivity, which must be set before focus
        // first changes.
        View sportsEventsButton = SettingActivity.sportsButton;
        if (hasFocus) {
            sportsEventsButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.infoTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.aboutUsLayout.setVisibility(View.GONE);
            activity.reminderLayout.setVisibility(View.GONE);
            activity.newsLayout.setVisibility(View.GONE);
            activity.tutorialsLayout.setVisibility(View.GONE);
            activity.sportsEventsLayout.setVisibility(View.VISIBLE);
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = ViewHelpers.createTransaction(fm, fm);
            ft.replace(R.id.sports_events_layout, activity.portalsStateHolder);
            // commit() schedules the replace rather than running it at once.
            ft.commit();
        } else {
            sportsEventsButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
