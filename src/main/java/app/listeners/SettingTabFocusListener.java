package app.listeners;

import android.view.View;

import app.util.ViewHelpers;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

/**
 * When the update tab gains focus it shows only the update layout and puts groupStateHolder into
 * update_container.
 */
public class SettingTabFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingTabFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.onairUpdateButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.infoTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            SettingActivity.newsButton.setBackgroundColor(activity.getColor(R.color.transparent));

            // Exactly one of the five layouts is left visible.
            activity.aboutUsLayout.setVisibility(View.GONE);
            activity.featuresLayout.setVisibility(View.GONE);
            activity.newsLayout.setVisibility(View.GONE);
            activity.updateLayout.setVisibility(View.VISIBLE);
            activity.reminderLayout.setVisibility(View.GONE);

            androidx.fragment.app.FragmentManager fr = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction tr = ViewHelpers.createTransaction(fr, fr);
            tr.replace(R.id.update_container, activity.groupStateHolder);
            tr.commit();
        } else {
            // On focus loss only the tab background is cleared, and the layouts stay as they are.
            SettingActivity.onairUpdateButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
