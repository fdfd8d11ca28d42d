/*
 * Makes the classic TV style exclusive: checking it unchecks the premium, normal and formal boxes
 * and saves the classic style string through SettingsStore.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class ClassicStyleCheckListener2 implements CompoundButton.OnCheckedChangeListener {
   public final SettingActivity activity;

   public @Override
   final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Unchecking does nothing, so the stored style stays until another style box is checked.
      if (isChecked) {
         this.activity.mPremiumCheckbox.setChecked(false);
         this.activity.mNormalCheckbox.setChecked(false);
         this.activity.mFormalCheckbox.setChecked(false);
         SettingActivity settingActivity = this.activity;
         String style = settingActivity.getString(R.string.tv_style_classic);
         SettingsStore.setTvStyle(settingActivity, style);
      }

   }


   public ClassicStyleCheckListener2(SettingActivity activity) {
      this.activity = activity;
   }
}
