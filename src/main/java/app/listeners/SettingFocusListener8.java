/*
 * Focus handler for the reminder entry in the settings side menu. On focus it highlights the entry
 * and dims the top info button. It also swaps the tutorials panel for the reminder panel and
 * places the activity's styleStateHolder fragment in the reminder container. On blur it only
 * clears the entry's background.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import app.util.ViewHelpers;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener8 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener8(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // reminderButton and infoTopButton are static fields of SettingActivity, while the panels
        // and fragment are read from this activity instance.
        View reminderButton2 = SettingActivity.reminderButton;
        if (hasFocus) {
            reminderButton2.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.infoTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.tutorialsLayout.setVisibility(View.GONE);
            activity.reminderLayout.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The transaction replaces whatever fragment is in the reminder container. It is
            // rebuilt on every focus gain, so refocusing replaces the fragment again.
            FragmentTransaction fT = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
            fT.replace(R.id.reminder_container, activity.styleStateHolder);
            // commit is asynchronous and throws if it is called after the activity has saved its
            // state.
            fT.commit();
        } else {
            reminderButton2.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
