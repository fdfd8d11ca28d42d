/*
 * Handles focus on the features tab in settings. On focus it highlights featuresButton, unfocuses
 * the info top button, hides the about, reminder, update and news layouts, shows the features
 * layout and places settingsStateHolder in features_container. On blur the tab background turns
 * transparent.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingTabFocusListener2 implements View.OnFocusChangeListener {
   public final SettingActivity activity;


   public SettingTabFocusListener2(SettingActivity activity) {
      this.activity = activity;
   }

   public @Override
   final void onFocusChange(View view, boolean hasFocus) {
      View button = SettingActivity.featuresButton;
      if (hasFocus) {
         button.setBackgroundResource(R.drawable.focus_left);
         SettingActivity.infoTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
         this.activity.aboutUsLayout.setVisibility(View.GONE);
         this.activity.reminderLayout.setVisibility(View.GONE);
         this.activity.updateLayout.setVisibility(View.GONE);
         this.activity.newsLayout.setVisibility(View.GONE);
         this.activity.featuresLayout.setVisibility(View.VISIBLE);
         androidx.fragment.app.FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
         androidx.fragment.app.FragmentTransaction transaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
         // replace removes any fragment already in the container, so focusing the tab again swaps
         // the holder in rather than stacking copies.
         transaction.replace(R.id.features_container, this.activity.settingsStateHolder);
         transaction.commit();
      } else {
         int color = this.activity.getColor(R.color.transparent);
         button.setBackgroundColor(color);
      }

   }
}
