package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

/**
 * Shows the given keyboard dialog if it is not already showing.
 */
public final class ShowDialogOnClick2 implements View.OnClickListener {

   public final KeyboardDialog dialog;

   public ShowDialogOnClick2(KeyboardDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      // This check stops repeated clicks from calling show() again on a dialog that is already on
      // screen.
      if(!this.dialog.isShowing()) {
         this.dialog.show();
      }
   }
}
