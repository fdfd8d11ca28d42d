/*
 * Key listener that moves focus between two text fields on D-pad presses: a down-arrow press
 * focuses downView, an up-arrow press focuses upView, and any other key passes through unhandled.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class ArrowNavKeyListener implements View.OnKeyListener {
   public final EditText downView;
   public final EditText upView;

   public ArrowNavKeyListener(EditText downView, EditText upView) {
      this.downView = downView;
      this.upView = upView;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      EditText target;
      // Only the ACTION_DOWN half of each arrow press is handled, so the matching key-up event
      // falls through and returns false.
      if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
         target = this.downView;
      } else {
         if (keyCode != KeyEvent.KEYCODE_DPAD_UP || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
         }

         target = this.upView;
      }

      target.requestFocus();
      return true;
   }
}
