package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.R;

/**
 * Closes the current dialog and opens a three-field code dialog that takes its input from an
 * on-screen keypad instead of the soft keyboard.
 */
public final class MacAddressDialogClickListener3 implements View.OnClickListener {
    public final FormalMoviesM3u activity;
    public final Dialog dialog;

    public MacAddressDialogClickListener3(FormalMoviesM3u activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Everything after the dismiss runs in one try, so a failure is only printed. If it fails
     * before macAddressDialog.show(), no dialog appears.
     */
    public final void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        try {
            final Dialog macAddressDialog = new Dialog(activity);
            View macAddressView = LayoutInflater.from(activity).inflate(R.layout.mac_address_dialog, null);
            EditText macaddress1 = macAddressView.findViewById(R.id.mac_address1);
            EditText macaddress2 = macAddressView.findViewById(R.id.mac_address2);
            EditText macaddress3 = macAddressView.findViewById(R.id.mac_address3);
            Button macAddressBtn = macAddressView.findViewById(R.id.share_btn);

            // Keep the soft keyboard from showing on focus
            macaddress1.setShowSoftInputOnFocus(false);
            macaddress2.setShowSoftInputOnFocus(false);
            macaddress3.setShowSoftInputOnFocus(false);

            // Custom dialog with a numeric keypad
            KeyboardDialog keyboardDialog = new KeyboardDialog(activity);
            // The one keypad dialog is shared by all three fields, and its listener is given all
            // of them.
            keyboardDialog.listener = new KeypadSendListener(macaddress1, macaddress2, macaddress3);

            // Set click listeners to show the keypad dialog
            macaddress1.setOnClickListener(new ShowPopupClickListener(keyboardDialog));
            macaddress2.setOnClickListener(new ShowDialogOnClick(keyboardDialog));
            macaddress3.setOnClickListener(new DialogShowClickListener8(keyboardDialog));

            // Set focus change listeners to handle hints when focused
            macaddress1.setOnFocusChangeListener(new PinHintFocusListener11(macaddress1));
            macaddress2.setOnFocusChangeListener(new EditTextHintFocusListener3(macaddress2));
            macaddress3.setOnFocusChangeListener(new PinHintFocusListener15(macaddress3));

            // Keep the soft keyboard hidden
            macAddressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            macAddressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            macAddressDialog.setContentView(macAddressView);

            // This is caught on its own so the dialog still opens with the default background.
            try {
                macAddressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }

            // Move focus onward once a field is filled
            macaddress1.addTextChangedListener(new CodeFieldAdvanceWatcher(macaddress2));
            macaddress2.addTextChangedListener(new FourDigitFocusWatcher3(macaddress3));
            // The last field hands off to the keypad dialog and the save button, not to another
            // field.
            macaddress3.addTextChangedListener(new CodeWatcherDelayedFocus(keyboardDialog, macAddressBtn));
            macAddressBtn.setOnClickListener(new SaveInfoClickListener2(activity, macAddressDialog, macaddress1, macaddress2, macaddress3));
            macAddressDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            // macAddressDialog is shown before the keypad dialog below, so the keypad opens over it.
            macAddressDialog.show();

            // Show the keypad dialog
            keyboardDialog.show();

        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
    }
}
