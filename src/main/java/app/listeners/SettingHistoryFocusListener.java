/*
 * When the history tab gains focus, shows the history panel and hides the portals and preference
 * panels. It clears the add-portal and preference button backgrounds, sets portals to its
 * unfocused style, marks history as focused and places the activity's historyFragment in
 * history_container. Losing focus changes nothing.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.ViewHelpers;

public final class SettingHistoryFocusListener implements View.OnFocusChangeListener {

    private final SettingActivity activity;

    public SettingHistoryFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.historyLayout.setVisibility(View.VISIBLE);
            activity.portalsLayout.setVisibility(View.GONE);
            activity.preferenceLayout.setVisibility(View.GONE);
            SettingActivity.addNewPortalsButton.setBackgroundColor(
                    activity.getColor(R.color.transparent));
            SettingActivity.preferenceButton.setBackgroundColor(
                    activity.getColor(R.color.transparent));
            SettingActivity.portalsButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            SettingActivity.historyButton.setBackgroundResource(R.drawable.focus_left);
            FragmentManager fm = activity.getSupportFragmentManager();
            // replace swaps out whatever fragment the container holds, and commit schedules the
            // change rather than applying it immediately.
            FragmentTransaction ft =
                    ViewHelpers.createTransaction(fm, fm);
            ft.replace(R.id.history_container, activity.historyFragment);
            ft.commit();
        }
    }
}
