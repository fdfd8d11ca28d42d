package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

/**
 * Shows the numeric keypad dialog if it is not already showing.
 */
public final class PinDialogShowClickListener implements View.OnClickListener {

   public final NumericKeyboardDialog dialog;

   public PinDialogShowClickListener(NumericKeyboardDialog numericKeyboardDialog) {
      this.dialog = numericKeyboardDialog;
   }

   @Override
   public final void onClick(View view) {
      // Repeated taps do not call show() again while the keypad is already on screen.
      if (!this.dialog.isShowing()) {
         this.dialog.show();
      }
   }
}
