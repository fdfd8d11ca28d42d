/*
 * Handles focus on the settings logins button: gaining focus shows the load-media layout, hides
 * the portals container and notes, calls showPortalsPanel and highlights the button. Losing focus
 * makes the button background transparent.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class LoginsFocusListener implements View.OnFocusChangeListener {
   public final SettingActivity activity;

   public @Override
   final void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         this.activity.loadMediaLayout.setVisibility(View.VISIBLE);
         this.activity.portalsContainer.setVisibility(View.GONE);
         this.activity.notesText.setVisibility(View.GONE);
         this.activity.showPortalsPanel();
         // fileUploadButton is a static field of SettingActivity, not a field of this listener's
         // activity instance.
         SettingActivity.fileUploadButton.setBackgroundResource(R.drawable.logins_btn_focus);
      } else {
         int color = this.activity.getColor(R.color.transparent);
         SettingActivity.fileUploadButton.setBackgroundColor(color);
      }

   }


   public LoginsFocusListener(SettingActivity activity) {
      this.activity = activity;
   }
}
