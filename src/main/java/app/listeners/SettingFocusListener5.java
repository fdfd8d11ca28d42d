/*
 * Makes the news tab the active panel of SettingActivity's info section. It hides the five other
 * panels, highlights the news button and places the shared extraFragment into news_container.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.util.ViewHelpers;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

/**
 * Shows the news panel when the news button gains focus; clears its background when it loses focus.
 */
public final class SettingFocusListener5 implements View.OnFocusChangeListener {
    public final SettingActivity settingActivity;

    public SettingFocusListener5(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.newsButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.infoTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            settingActivity.aboutUsLayout.setVisibility(View.GONE);
            settingActivity.reminderLayout.setVisibility(View.GONE);
            settingActivity.sportsEventsLayout.setVisibility(View.GONE);
            settingActivity.featuresLayout.setVisibility(View.GONE);
            settingActivity.updateLayout.setVisibility(View.GONE);
            settingActivity.newsLayout.setVisibility(View.VISIBLE);

            FragmentManager extraFragment = settingActivity.getSupportFragmentManager();
            // replace cannot move an added fragment into a different container. So when
            // extraFragment sits in another container, it is first removed with commitNow, which
            // runs at once, before the replace below.
            if (settingActivity.extraFragment.isAdded() && settingActivity.extraFragment.getId() != R.id.news_container) {
                extraFragment.beginTransaction().remove(settingActivity.extraFragment).commitNow();
            }
            FragmentTransaction extraTransaction = ViewHelpers.createTransaction(extraFragment, extraFragment);
            extraTransaction.replace(R.id.news_container, settingActivity.extraFragment);
            // commit is asynchronous, so the fragment appears in news_container on a later pass of
            // the main thread.
            extraTransaction.commit();
        } else {
            // Losing focus resets only the news button; the panels stay as they are.
            SettingActivity.newsButton.setBackgroundColor(settingActivity.getColor(R.color.transparent));
        }
    }
}
