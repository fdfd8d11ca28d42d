/*
 * Makes the formal style exclusive on the series settings screen: checking it clears the general
 * radio and the classic and normal boxes, then stores the formal TV style string as the series
 * style.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class FormalStyleCheckListener2 implements CompoundButton.OnCheckedChangeListener {
   public final SettingXIIActivity activity;

   public @Override
   final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Unchecking is ignored, so the stored series style stays until another option is checked.
      if (isChecked) {
         this.activity.defaultsGeneralRadio.setChecked(false);
         this.activity.sClassicCheckbox.setChecked(false);
         this.activity.sNormalCheckbox.setChecked(false);
         SettingXIIActivity settingActivity = this.activity;
         String style = settingActivity.getString(R.string.tv_style_formal);
         SettingsStore.setSeriesStyle(settingActivity, style);
      }

   }


   public FormalStyleCheckListener2(SettingXIIActivity activity) {
      this.activity = activity;
   }
}
