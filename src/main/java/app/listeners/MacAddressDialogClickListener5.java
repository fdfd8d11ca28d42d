/*
 * Replaces the current dialog with a three-field entry dialog that takes input from an in-app
 * KeyboardDialog rather than the system soft keyboard. KeypadInputListener6 receives all three
 * fields, and each field gets its own click and focus listeners. Text watchers link field one to
 * field two, field two to field three, and field three to the keyboard and share button. The share
 * button's VodPlayClickListener is given the new dialog, the three fields and the stored position.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

public final class MacAddressDialogClickListener5 implements View.OnClickListener {
   public final NormalMoviesStalkerII activity;
   public final Dialog dialog;
   public final int position;

   public MacAddressDialogClickListener5(NormalMoviesStalkerII activity, Dialog dialog, int position) {
      this.activity = activity;
      this.dialog = dialog;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      // The calling dialog is closed first, so if building the new one fails, no dialog stays
      // open.
      if (dialog.isShowing()) {
         dialog.dismiss();
      }

      try {
         Dialog macDialog = new Dialog(activity);
         View dialogView = LayoutInflater.from(activity).inflate(R.layout.mac_address_dialog, null);
         EditText macField1 = (EditText) dialogView.findViewById(R.id.mac_address1);
         EditText macField2 = (EditText) dialogView.findViewById(R.id.mac_address2);
         EditText macField3 = (EditText) dialogView.findViewById(R.id.mac_address3);
         Button shareButton = (Button) dialogView.findViewById(R.id.share_btn);
         // The system keyboard is suppressed on focus, so only KeyboardDialog supplies input.
         macField1.setShowSoftInputOnFocus(false);
         macField2.setShowSoftInputOnFocus(false);
         macField3.setShowSoftInputOnFocus(false);
         // on-screen keyboard used instead of the soft input
         KeyboardDialog keyboard = new KeyboardDialog(activity);
         keyboard.listener = new KeypadInputListener6(macField1, macField2, macField3);
         // All three click listeners receive the same keyboard instance.
         macField1.setOnClickListener(new ShowKeyboardClickListener(keyboard));
         macField2.setOnClickListener(new ShowKeyboardClickListener2(keyboard));
         macField3.setOnClickListener(new ShowKeyboardClickListener3(keyboard));
         macField1.setOnFocusChangeListener(new PinHintFocusListener13(macField1));
         macField2.setOnFocusChangeListener(new PinHintFocusListener4(macField2));
         macField3.setOnFocusChangeListener(new PinHintFocusListener3(macField3));
         macField1.getText().toString();
         macField2.getText().toString();
         macField3.getText().toString();
         macDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         macDialog.setContentView(dialogView);
         // The background call has its own try block, so a failure there does not stop the dialog
         // from being shown.
         try {
            macDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
         } catch (Exception e) {
            e.printStackTrace();
         }
         macField1.addTextChangedListener(new PinCodeWatcher(macField2));
         macField2.addTextChangedListener(new PinAutoAdvanceWatcher(macField3));
         macField3.addTextChangedListener(new ShortCodeTextWatcher(keyboard, shareButton));
         shareButton.setOnClickListener(new VodPlayClickListener(activity, macDialog, macField1, macField2, macField3, position));
         // ALWAYS_HIDDEN also keeps the soft keyboard down when the dialog window gains focus.
         macDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
         macDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
         // The entry dialog is shown first, and the keyboard after it.
         macDialog.show();
         keyboard.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
