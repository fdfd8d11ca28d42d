/*
 * Key listener that holds focus in place on a right-arrow press and, on a left-arrow press,
 * returns focus to the activity's languages tab button and hides the owner fragment's connection
 * list.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class BackKeyListener implements View.OnKeyListener {
   public final PreferencesFragment owner;

   public BackKeyListener(PreferencesFragment owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
         // Consuming the right press stops the default focus search, so focus stays where it is.
         return true;
      } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
         SettingXIIActivity.languagesTabButton.requestFocus();
         this.owner.connectionListLayout.setVisibility(View.GONE);
         return true;
      } else {
         return false;
      }
   }
}
