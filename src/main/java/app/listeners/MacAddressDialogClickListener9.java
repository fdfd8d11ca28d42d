/*
 * On click, replaces the given dialog with a MAC-address entry dialog. Its three fields take input
 * only from a KeyboardDialog, whose KeypadInputListener4 receives all three fields. Text watchers
 * chain the fields, and the last watcher gets the keyboard dialog and the share button. The share
 * button's SaveSeriesClickListener receives the new dialog, the three fields and the position
 * carried through from the constructor.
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
import com.torrezo.client.R;
import com.torrezo.client.series_season_formal_activity;

public final class MacAddressDialogClickListener9 implements View.OnClickListener {
    public final series_season_formal_activity activity;
    public final Dialog dialog;
    public final int position;

    public MacAddressDialogClickListener9(int position, Dialog dialog, series_season_formal_activity activity) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The old dialog is dismissed before the try, so it is closed even if building the new
        // dialog fails and nothing else appears.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            Dialog macDialog = new Dialog(activity);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.mac_address_dialog, null);
            EditText macField1 = dialogView.findViewById(R.id.mac_address1);
            EditText macField2 = dialogView.findViewById(R.id.mac_address2);
            EditText macField3 = dialogView.findViewById(R.id.mac_address3);
            Button shareButton = dialogView.findViewById(R.id.share_btn);
            // Input comes from the on-screen keyboard dialog, not the system keyboard
            macField1.setShowSoftInputOnFocus(false);
            macField2.setShowSoftInputOnFocus(false);
            macField3.setShowSoftInputOnFocus(false);
            KeyboardDialog keyboardDialog = new KeyboardDialog(activity);
            keyboardDialog.listener = new KeypadInputListener4(macField1, macField2, macField3);
            macField1.setOnClickListener(new ShowDialogOnClickListener4(keyboardDialog));
            macField2.setOnClickListener(new ShowDialogClickListener13(keyboardDialog));
            macField3.setOnClickListener(new ShowDialogClickListener14(keyboardDialog));
            // Field 1's listener clears its hint while the field is focused and restores the hint
            // 0000 when the field loses focus while empty.
            macField1.setOnFocusChangeListener(new PinHintFocusListener16(macField1));
            macField2.setOnFocusChangeListener(new HintFocusListener13(macField2));
            macField3.setOnFocusChangeListener(new HintOnFocusListener2(macField3));
            macDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // This must come before setContentView, which Android requires for window feature
            // requests.
            macDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            macDialog.setContentView(dialogView);
            try {
                macDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When field 1 reaches exactly four characters, focus moves to field 2.
            macField1.addTextChangedListener(new PinLengthWatcher2(macField2));
            macField2.addTextChangedListener(new CodeLengthFocusWatcher(macField3));
            macField3.addTextChangedListener(new PinDelayedFocusWatcher(keyboardDialog, shareButton));
            shareButton.setOnClickListener(
                    new SaveSeriesClickListener(activity, macDialog, macField1, macField2, macField3, position));
            macDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            macDialog.show();
            // The keyboard dialog is shown after the MAC dialog, so both are open together. Any
            // exception in this block is only printed, and if it happens before these calls
            // neither dialog appears.
            keyboardDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
