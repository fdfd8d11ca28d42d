/*
 * Handles the right key on a settings entry by moving focus into the tutorials grid of the
 * activity's themeStateHolder fragment and selecting its first item. It also resets the tutorials
 * buttons to their unfocused background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.TutorialsFragment;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;
import com.torrezo.client.SettingXIIActivity;

public final class SettingKeyListener7 implements View.OnKeyListener {
   public final SettingActivity activity;

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      boolean handled;
      check: {
         // Right key pressed: move focus into the tutorials grid
         if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            TutorialsFragment fragment = this.activity.themeStateHolder;
            fragment.tutorialsGridView.requestFocus();
            fragment.tutorialsGridView.setSelection(0);
            // The tutorials button is reset through the static fields of both SettingXIIActivity
            // and SettingActivity.
            SettingXIIActivity.tutorialsButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            SettingActivity.tutorialsButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            handled = true;
            break check;
         }

         // Other keys, and the key-up of the right key, return false so that default key handling
         // goes on.
         handled = false;
      }

      return handled;
   }

   public SettingKeyListener7(SettingActivity activity) {
      this.activity = activity;
   }
}
