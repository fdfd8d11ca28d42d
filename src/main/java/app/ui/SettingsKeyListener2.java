/*
 * Key listener that sends an up-arrow press to the activity's add-M3U-portal button and a
 * down-arrow press to M3uUrlFragment's URL field. Other keys are not consumed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class SettingsKeyListener2 implements View.OnKeyListener {
   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
         View addButton = SettingXIIActivity.addM3uPortalButton;
         if (addButton != null) {
            addButton.requestFocus();
         }

         // The up press is consumed even when the button is null, so focus stays put instead of
         // moving by default.
         return true;
      } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
         M3uUrlFragment.urlText.requestFocus();
         return true;
      } else {
         return false;
      }
   }
}
