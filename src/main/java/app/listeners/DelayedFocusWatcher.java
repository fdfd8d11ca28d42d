/*
 * When the watched text reaches four characters, waits 500 ms, closes the on-screen KeyboardDialog
 * if it is still showing and moves focus to the given button.
 */
package app.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import app.keyboard.KeyboardDialog;

public final class DelayedFocusWatcher implements TextWatcher {
   public final KeyboardDialog dialog;
   public final Button button;
   @Override
   public final void beforeTextChanged(CharSequence it, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence it, int start, int before, int count) {
      if (it.length() == 4) {
         // A new Handler on the calling thread's looper is made per trigger, so each time the
         // length hits four (for example typing, deleting and retyping the fourth character)
         // another delayed run is queued.
         Handler handler = new Handler();
         handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
               if (dialog.isShowing()) {
                  dialog.cancel();
               }

               button.requestFocus();
               handler.removeCallbacks(this);
            }
         }, 500L);
      }
   }

   @Override
   public final void afterTextChanged(Editable it) {
   }

   public DelayedFocusWatcher(KeyboardDialog dialog, Button button) {
      super();
      this.dialog = dialog;
      this.button = button;
   }
}
