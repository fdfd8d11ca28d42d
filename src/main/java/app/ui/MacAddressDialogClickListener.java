/*
 * Opens a three-field entry dialog in place of the dialog held in vod. Input comes from an in-app
 * keyboard dialog rather than the system soft keyboard. The keyboard's listener writes into the
 * three fields, and each field's click listener shows the keyboard. Text watchers are chained from
 * the first field to the second, from the second to the third, and from the third to the keyboard
 * and the share button. The button's listener gets the fragment, the new dialog and all three
 * fields for submission.
 */
package app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.torrezo.client.R;

import app.keyboard.KeyboardDialog;

public final class MacAddressDialogClickListener implements View.OnClickListener {
    public final ChannelFragment fragment;
    public final Dialog vod;


    @Override
    public void onClick(View view) {
        // The calling dialog is closed first so the new dialog does not open on top of it.
        if (vod.isShowing()) {
            vod.dismiss();
        }
        try {
            Dialog dialog = new Dialog(fragment.getActivity());
            View inflate = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.mac_address_dialog, null);
            EditText editText = inflate.findViewById(R.id.mac_address1);
            EditText editText2 = inflate.findViewById(R.id.mac_address2);
            EditText editText3 = inflate.findViewById(R.id.mac_address3);
            Button button = inflate.findViewById(R.id.share_btn);
            // With soft input off on focus, the keyboard dialog is the only way to type into these
            // fields.
            editText.setShowSoftInputOnFocus(false);
            editText2.setShowSoftInputOnFocus(false);
            editText3.setShowSoftInputOnFocus(false);
            KeyboardDialog keyboardDialog = new KeyboardDialog(fragment.getActivity());
            // One keyboard instance serves all three fields, so its listener is given all of them
            // at once.
            keyboardDialog.listener = new KeypadInputListener2(editText, editText2, editText3);
            editText.setOnClickListener(new ShowDialogClickListener2(keyboardDialog));
            editText2.setOnClickListener(new DialogShowClickListener2(keyboardDialog));
            editText3.setOnClickListener(new DialogShowClickListener4(keyboardDialog));
            // Each field gets its own hint handler, which swaps its hint as focus comes and goes.
            editText.setOnFocusChangeListener(new EmptyHintFocusListener(editText));
            editText2.setOnFocusChangeListener(new EditTextHintFocusListener(editText2));
            editText3.setOnFocusChangeListener(new HintFocusListener(editText3));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            // A failure to make the window background transparent is only logged, and the dialog
            // is still shown.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            editText.addTextChangedListener(new AutoAdvanceTextWatcher(editText2));
            editText2.addTextChangedListener(new PinTextWatcher(editText3));
            editText3.addTextChangedListener(new AutoAdvanceTextWatcher2(keyboardDialog, button));
            button.setOnClickListener(new MovieDownloadClickListener(fragment, dialog, editText, editText2, editText3));
            // The exit animation is set on the window attributes before show(), so it applies to
            // this dialog.
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
            // The keyboard dialog is shown after the entry dialog so that it appears above it.
            keyboardDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public MacAddressDialogClickListener(ChannelFragment movieDetailsFragment, Dialog dialog) {
        this.fragment = movieDetailsFragment;
        this.vod = dialog;
    }
}
