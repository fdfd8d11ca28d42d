/*
 * Opens the keyboard dialog on click, skipping show when it is already on screen so that repeated
 * clicks do not stack it.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener3 implements View.OnClickListener {
   public final KeyboardDialog dialog;


   public DialogShowClickListener3(KeyboardDialog dialog) {
      this.dialog = dialog;
   }

   public @Override
   final void onClick(View view) {
      if (!this.dialog.isShowing()) {
         this.dialog.show();
      }

   }
}
