/*
 * On click, closes the parent dialog and opens a three-field code dialog built from
 * mac_address_dialog. Input comes from one shared KeyboardDialog instead of the system keyboard.
 * Focus listeners manage the hints and text watchers move through the fields. The share button
 * passes the fields and the new dialog to ServerRequestClickListener. Any failure while building
 * is printed and swallowed.
 */
package app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

import com.torrezo.client.R;

public final class MacAddressDialogListener2 implements View.OnClickListener {
    public final SeriesDetailFragment fragment;

    public final Dialog parentDialog;

    public MacAddressDialogListener2(SeriesDetailFragment seriesDetailFragment, Dialog dialog) {
        this.fragment = seriesDetailFragment;
        this.parentDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The parent is closed first so that only the new dialog is on screen.
        if (this.parentDialog.isShowing()) {
            this.parentDialog.dismiss();
        }
        SeriesDetailFragment seriesDetailFragment = this.fragment;
        int startPage = SeriesDetailFragment.START_PAGE;
        try {
            Dialog dialog = new Dialog(seriesDetailFragment.getActivity());
            final View inflate = LayoutInflater.from(seriesDetailFragment.getActivity()).inflate(R.layout.mac_address_dialog, null);
            final EditText editText = (EditText) inflate.findViewById(R.id.mac_address1);
            final EditText editText2 = (EditText) inflate.findViewById(R.id.mac_address2);
            final EditText editText3 = (EditText) inflate.findViewById(R.id.mac_address3);
            final Button button = (Button) inflate.findViewById(R.id.share_btn);
            // Each field suppresses the system soft keyboard; tapping a field opens the shared
            // KeyboardDialog through the click listeners below.
            editText.setShowSoftInputOnFocus(false);
            editText2.setShowSoftInputOnFocus(false);
            editText3.setShowSoftInputOnFocus(false);
            final KeyboardDialog keyboardDialog = new KeyboardDialog(seriesDetailFragment.getActivity());
            keyboardDialog.listener = new KeypadInputListener4(editText, editText2, editText3);
            editText.setOnClickListener(new DialogShowClickListener6(keyboardDialog));
            editText2.setOnClickListener(new ShowDialogClickListener4(keyboardDialog));
            editText3.setOnClickListener(new ShowDialogListener(keyboardDialog));
            editText.setOnFocusChangeListener(new PinHintFocusListener(editText));
            editText2.setOnFocusChangeListener(new PinFocusListener(editText2));
            editText3.setOnFocusChangeListener(new PinHintFocusListener2(editText3));
            // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the system keyboard hidden when the dialog
            // window gets focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // requestWindowFeature must come before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            try {
                // A failure setting the transparent background is logged and the dialog is still
                // built and shown.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each field's watcher is given the next target: the second field, then the third,
            // then the keyboard dialog and the share button.
            editText.addTextChangedListener(new PinLengthTextWatcher(editText2));
            editText2.addTextChangedListener(new CodeFocusWatcher(editText3));
            editText3.addTextChangedListener(new DelayedFocusWatcher(keyboardDialog, button));
            button.setOnClickListener(new ServerRequestClickListener(seriesDetailFragment, dialog, editText, editText2, editText3));
            // The exit animation style is set on the window attributes before the dialog is shown.
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
            // The keyboard dialog is shown last, after the code dialog.
            keyboardDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
