/*
 * Focus listener for the settings screen's tutorials tab. On focus it highlights the tutorials
 * button, hides the other info panels and shows the tutorials panel. It then places the activity's
 * TutorialsFragment in its container and, one second later, runs a TutorialsLoadTask for that
 * fragment. When focus is lost, only the button background is cleared.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import app.ui.TutorialsFragment;
import app.ui.TutorialsLoadTask;
import app.util.ViewHelpers;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class TutorialsFocusListener implements View.OnFocusChangeListener {

    public final SettingActivity settingActivity;

    public TutorialsFocusListener(SettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.tutorialsButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.infoTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            settingActivity.aboutUsLayout.setVisibility(View.GONE);
            settingActivity.reminderLayout.setVisibility(View.GONE);
            settingActivity.newsLayout.setVisibility(View.GONE);
            settingActivity.sportsEventsLayout.setVisibility(View.GONE);
            settingActivity.tutorialsLayout.setVisibility(View.VISIBLE);
            // Put the tutorials fragment into its container
            androidx.fragment.app.FragmentManager supportFragmentManager = settingActivity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction bk_fragmentTransaction = ViewHelpers.createTransaction(supportFragmentManager, supportFragmentManager);
            // The fragment is read from the activity's themeStateHolder field rather than created
            // here, so each focus reinserts whatever that field holds.
            bk_fragmentTransaction.replace(R.id.tutorials_container, settingActivity.themeStateHolder);
            bk_fragmentTransaction.commit();
            TutorialsFragment themeStateHolder2 = settingActivity.themeStateHolder;
            // Handler() with no Looper binds to the calling thread, which is the UI thread that
            // delivers focus events. commit() schedules the transaction rather than running it at
            // once, and the task is posted 1000 ms later.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new TutorialsLoadTask(themeStateHolder2, mHandler), 1000);
        } else {
            SettingActivity.tutorialsButton.setBackgroundColor(settingActivity.getColor(R.color.transparent));
        }
    }
}
