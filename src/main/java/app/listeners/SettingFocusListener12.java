/*
 * When the watched view gains focus, resets SettingActivity's static theme style button to its
 * unfocused background and makes the background button transparent; losing focus changes nothing.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener12 implements View.OnFocusChangeListener {
   public final SettingActivity activity;

   public SettingFocusListener12(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         SettingActivity.themeStyleButton.setBackgroundResource(R.drawable.left_setting_unfocus);
         SettingActivity.backgroundButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
      }
   }
}
