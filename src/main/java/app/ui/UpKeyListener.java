/*
 * Key listener that moves focus to the given EditText on an up-arrow press and consumes that
 * key-down event. All other events, including the release of the up key, pass through unhandled.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class UpKeyListener implements View.OnKeyListener {
   public final EditText field;

   public UpKeyListener(EditText field) {
      this.field = field;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
         this.field.requestFocus();
         return true;
      } else {
         return false;
      }
   }
}
