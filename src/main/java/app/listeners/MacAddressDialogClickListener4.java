/*
 * Opens a six-field MAC address dialog for SettingActivity, with input coming from the in-app
 * KeyboardDialog instead of the system keyboard. Each field gets a click listener built with the
 * keyboard dialog, a focus listener for its hint, and a text watcher built with the next field.
 * The sixth field's watcher gets the keyboard dialog and the save button instead. The save
 * listener receives the dialog and all six fields. Any exception while building the dialog is
 * printed, and no dialog appears.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.keyboard.KeyboardDialog;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

/**
 * Opens a 6-field custom dialog pre-filled with the current MAC address value.
 */
public final class MacAddressDialogClickListener4 implements View.OnClickListener {
    public final SettingActivity settingActivity;

    public MacAddressDialogClickListener4(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity settingActivity = this.settingActivity;
        TextView textView = SettingActivity.macAddressText;
        try {
            Dialog dialog = new Dialog(settingActivity);
            View inflate = LayoutInflater.from(settingActivity).inflate(R.layout.add_mac_address_dialog, null);
            EditText editText1 = (EditText) inflate.findViewById(R.id.mac_address1);
            EditText editText2 = (EditText) inflate.findViewById(R.id.mac_address2);
            EditText editText3 = (EditText) inflate.findViewById(R.id.mac_address3);
            EditText editText4 = (EditText) inflate.findViewById(R.id.mac_address4);
            EditText editText5 = (EditText) inflate.findViewById(R.id.mac_address5);
            EditText editText6 = (EditText) inflate.findViewById(R.id.mac_address6);
            Button button = (Button) inflate.findViewById(R.id.save_btn);
            // Suppressing the soft keyboard on focus leaves KeyboardDialog as the input path for
            // the six fields.
            editText1.setShowSoftInputOnFocus(false);
            editText2.setShowSoftInputOnFocus(false);
            editText3.setShowSoftInputOnFocus(false);
            editText4.setShowSoftInputOnFocus(false);
            editText5.setShowSoftInputOnFocus(false);
            editText6.setShowSoftInputOnFocus(false);
            // The pre-fill comes from mac5Text with colons stripped. For example,
            // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", which splits into AA, BB, CC, DD, EE and
            // FF.
            String replaceAll = settingActivity.mac5Text.getText().toString().replaceAll(":", "");
            Log.d("MAC_5", "addMacDialog: " + replaceAll);
            // Any length other than twelve, or the value made only of zeros, leaves all six fields
            // empty and only prints a line to standard output.
            if (replaceAll.length() == 12 && !replaceAll.equals("000000000000")) {
                String substring1 = replaceAll.substring(0, 2);
                String substring2 = replaceAll.substring(2, 4);
                String substring3 = replaceAll.substring(4, 6);
                String substring4 = replaceAll.substring(6, 8);
                String substring5 = replaceAll.substring(8, 10);
                String substring6 = replaceAll.substring(10, 12);
                editText1.setText(substring1);
                editText2.setText(substring2);
                editText3.setText(substring3);
                editText4.setText(substring4);
                editText5.setText(substring5);
                editText6.setText(substring6);
            } else {
                System.out.println("Invalid MAC.");
            }
            KeyboardDialog keyboardDialog = new KeyboardDialog(settingActivity);
            // The keypad listener is given all six fields and the save button, and it is the only
            // listener attached to KeyboardDialog here.
            keyboardDialog.listener = new PinKeypadListener3(editText1, editText2, editText3, editText4, editText5, editText6, button);
            editText1.setOnClickListener(new ShowAltDialogClickListener(keyboardDialog));
            editText2.setOnClickListener(new ShowDialogTapListener2(keyboardDialog));
            editText3.setOnClickListener(new DialogShowOnClickListener(keyboardDialog));
            editText4.setOnClickListener(new DialogShowClickListener16(keyboardDialog));
            editText5.setOnClickListener(new DialogShowClickListener3(keyboardDialog));
            editText6.setOnClickListener(new DialogShowClickListener5(keyboardDialog));
            editText1.setOnFocusChangeListener(new EditTextHintFocusListener2(editText1));
            editText2.setOnFocusChangeListener(new HintFocusListener7(editText2));
            editText3.setOnFocusChangeListener(new EmptyHintFocusListener(editText3));
            editText4.setOnFocusChangeListener(new EditTextFocusHintListener(editText4));
            editText5.setOnFocusChangeListener(new ShortHintFocusListener(editText5));
            editText6.setOnFocusChangeListener(new ShortPinHintFocusListener(editText6));
            // Hidden soft input keeps the system keyboard from appearing when the dialog window
            // opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // requestWindowFeature must come before setContentView, because Android rejects window
            // feature requests once content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            // A failure while setting the transparent background is caught on its own, so the
            // dialog is still shown.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The watchers are attached after the setText calls above, so the pre-filled values do
            // not trigger the focus chain.
            editText1.addTextChangedListener(new PinAutoAdvanceWatcher4(editText2));
            editText2.addTextChangedListener(new AutoFocusWatcher(editText3));
            editText3.addTextChangedListener(new TwoDigitAdvanceWatcher(editText4));
            editText4.addTextChangedListener(new TwoDigitFocusWatcher(editText5));
            editText5.addTextChangedListener(new TwoCharAutoFocusWatcher(editText6));
            editText6.addTextChangedListener(new DelayedFocusWatcher2(keyboardDialog, button));
            button.setOnClickListener(new MacIdSaveListener(settingActivity, dialog, editText1, editText2, editText3, editText4, editText5, editText6));
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            // KeyboardDialog is shown right after the form, so both dialogs are open together.
            dialog.show();
            keyboardDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
