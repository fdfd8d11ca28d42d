/*
 * When the background button gains focus, this restyles the top buttons and shows
 * activity.extraFragment in the settings container.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFragmentFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFragmentFocusListener(SettingActivity s) {
        activity = s;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.themeStyleButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            SettingActivity.backgroundButton.setBackgroundResource(R.drawable.focus_top);

            androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
            // Replace throws if a fragment is already added under a different container id, so the
            // fragment is removed first. commitNow finishes that removal before the new
            // transaction starts.
            if (activity.extraFragment.isAdded() && activity.extraFragment.getId() != R.id.settings_frame_container) {
                fm.beginTransaction().remove(activity.extraFragment).commitNow();
            }
            androidx.fragment.app.FragmentTransaction ft = ViewHelpers.createTransaction(fm, fm);
            ft.replace(R.id.settings_frame_container, activity.extraFragment);
            // commit is asynchronous, so the fragment appears once the queued transaction runs.
            ft.commit();
        }
    }
}
