/*
 * Click handler that replaces the current dialog with a MAC address entry dialog on the premium
 * movies screen. The dialog's three fields take input only through a custom KeyboardDialog: the
 * system soft keyboard is suppressed, each field opens the keyboard on click, and keypad input
 * goes to KeypadInputListener2, which holds all three fields. Text watchers chain field one to
 * field two, field two to field three, and field three to the keyboard and share button. The share
 * button gives the dialog and all three fields to ShareClickListener. Both the entry dialog and
 * the keyboard are shown at the end.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import app.keyboard.KeyboardDialog;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.R;

public final class MacAddressDialogClickListener implements View.OnClickListener {
    private final PremiumMoviesStalker stalker;
    private final Dialog dialog;

    public MacAddressDialogClickListener(PremiumMoviesStalker stalker, Dialog dialog) {
        this.stalker = stalker;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        AppCompatButton playButton = PremiumMoviesStalker.playButton;
        stalker.getClass();
        try {

            Dialog macDialog = new Dialog(stalker);
            LayoutInflater inflater = LayoutInflater.from(stalker);
            View macDialogLayout = inflater.inflate(R.layout.mac_address_dialog, null);
            EditText macAdd1Ed = macDialogLayout.findViewById(R.id.mac_address1);
            EditText macAdd2Ed = macDialogLayout.findViewById(R.id.mac_address2);
            EditText macAdd3Ed = macDialogLayout.findViewById(R.id.mac_address3);
            Button shareBtn = macDialogLayout.findViewById(R.id.share_btn);
            // With setShowSoftInputOnFocus(false), focusing a field does not open the system
            // keyboard, so only the keyboard dialog supplies text.
            macAdd1Ed.setShowSoftInputOnFocus(false);
            macAdd2Ed.setShowSoftInputOnFocus(false);
            macAdd3Ed.setShowSoftInputOnFocus(false);
            KeyboardDialog keyboardDialog = new KeyboardDialog(stalker);
            keyboardDialog.listener = new KeypadInputListener2(macAdd1Ed, macAdd2Ed, macAdd3Ed);
            macAdd1Ed.setOnClickListener(new ShowDialogClickListener6(keyboardDialog));
            macAdd2Ed.setOnClickListener(new ShowDialogClickListener7(keyboardDialog));
            macAdd3Ed.setOnClickListener(new ShowDialogClickListener8(keyboardDialog));
            macAdd1Ed.setOnFocusChangeListener(new PinHintFocusListener7(macAdd1Ed));
            macAdd2Ed.setOnFocusChangeListener(new HintFocusListener4(macAdd2Ed));
            macAdd3Ed.setOnFocusChangeListener(new EditTextFocusListener(macAdd3Ed));
            macDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // requestWindowFeature must be called before setContentView, or Android throws an
            // AndroidRuntimeException.
            macDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            macDialog.setContentView(macDialogLayout);
            try {
                // The transparent background removes the default dialog frame. If this call fails,
                // the error is logged and the dialog still opens.
                macDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            macAdd1Ed.addTextChangedListener( new PinFieldFocusWatcher(macAdd2Ed));
            macAdd2Ed.addTextChangedListener(new AutoAdvanceTextWatcher(macAdd3Ed));
            macAdd3Ed.addTextChangedListener(new PinAutoAdvanceWatcher2(keyboardDialog, shareBtn));
            shareBtn.setOnClickListener(new ShareClickListener(stalker, macDialog, macAdd1Ed, macAdd2Ed, macAdd3Ed));
            WindowManager.LayoutParams macDialogLayoutParams = macDialog.getWindow().getAttributes();
            macDialogLayoutParams.windowAnimations = R.style.exitDialogAnimation;
            macDialog.show();
            keyboardDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
