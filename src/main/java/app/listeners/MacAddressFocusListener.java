/*
 * Manages the MAC field's hint: when focused it is cleared, and when unfocused while empty it
 * shows a zeroed MAC pattern as a format example.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;
import com.torrezo.client.SettingActivity;

public final class MacAddressFocusListener implements View.OnFocusChangeListener {
   public final SettingActivity activity;

   public @Override
   final void onFocusChange(View view, boolean hasFocus) {
      EditText editText = this.activity.macEditText;
      String hint;
      if (hasFocus) {
         hint = "";
      } else {
         // Text that has already been typed leaves the hint untouched.
         if (!ViewHelpers.isTextEmpty(editText)) {
            return;
         }

         editText = this.activity.macEditText;
         hint = "00:00:00:00:00:00";
      }

      editText.setHint(hint);
   }


   public MacAddressFocusListener(SettingActivity activity) {
      this.activity = activity;
   }
}
