/*
 * Key listener that moves focus away from a side button when the right D-pad key is pressed,
 * giving focus to another button and redrawing the side button as unfocused.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class ButtonRightKeyListener implements View.OnKeyListener {
   public final AppCompatButton focusTarget;
   public final AppCompatButton sideButton;

   public @Override
   final boolean onKey(View v, int keyCode, KeyEvent event) {
      // Only the key-down of DPAD_RIGHT is consumed; key-up and all other keys return false, so
      // normal key handling still runs.
      if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
         this.focusTarget.requestFocus();
         this.sideButton.setBackgroundResource(R.drawable.left_setting_unfocus);
         return true;
      } else {
         return false;
      }
   }


   public ButtonRightKeyListener(AppCompatButton focusTarget, AppCompatButton sideButton) {
      this.focusTarget = focusTarget;
      this.sideButton = sideButton;
   }
}
