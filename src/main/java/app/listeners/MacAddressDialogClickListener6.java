/*
 * Closes the given dialog and builds a second dialog with three text fields and a share button,
 * all fed by an in-app KeyboardDialog instead of the system soft keyboard. The keyboard's listener
 * holds all three fields, and each field reopens the keyboard when clicked. Focus listeners manage
 * each field's hint. Text watchers are chained so that each one is given the next field, and the
 * last one gets the keyboard and the share button. The share button gets the fields and the stored
 * index. The new dialog and the keyboard are shown only after all of this wiring is in place.
 */
package app.listeners;

import com.torrezo.client.R;

/**
 * Closes the current dialog and opens the MAC address dialog with its on-screen keyboard.
 */
public final class MacAddressDialogClickListener6 implements android.view.View.OnClickListener {
    public final com.torrezo.client.NormalMoviesStalker stalker;
    public final android.app.Dialog dialog;
    /**
     * The index is not read here. It is only passed on to the share button's listener.
     */
    public final int index;

    public MacAddressDialogClickListener6(
            com.torrezo.client.NormalMoviesStalker stalker,
            android.app.Dialog dialog, int index) {
        this.stalker = stalker;
        this.dialog  = dialog;
        this.index   = index;
    }

    @Override
    public final void onClick(android.view.View v) {
        if (dialog.isShowing()) dialog.dismiss();

        try {
            android.app.Dialog macDialog = new android.app.Dialog(stalker);
            android.view.LayoutInflater inflater = android.view.LayoutInflater.from(stalker);
            android.view.View macView = inflater.inflate(R.layout.mac_address_dialog, null);

            android.widget.EditText e1  = (android.widget.EditText) macView.findViewById(R.id.mac_address1);
            android.widget.EditText e2  = (android.widget.EditText) macView.findViewById(R.id.mac_address2);
            android.widget.EditText e3  = (android.widget.EditText) macView.findViewById(R.id.mac_address3);
            android.widget.Button   shareBtn = (android.widget.Button) macView.findViewById(R.id.share_btn);

            // Turning off soft input on focus keeps the system keyboard from opening, so only the
            // KeyboardDialog supplies text.
            e1.setShowSoftInputOnFocus(false);
            e2.setShowSoftInputOnFocus(false);
            e3.setShowSoftInputOnFocus(false);

            app.keyboard.KeyboardDialog kbd = new app.keyboard.KeyboardDialog(stalker);
            // The keyboard writes its input through this listener, which has a reference to all
            // three fields.
            kbd.listener = new KeypadInputListener5(e1, e2, e3);

            e1.setOnClickListener(new ShowDialogListener(kbd));
            e2.setOnClickListener(new DialogShowClickListener14(kbd));
            e3.setOnClickListener(new OtherDialogShowClickListener(kbd));

            e1.setOnFocusChangeListener(new PinHintFocusListener14(e1));
            e2.setOnFocusChangeListener(new HintFocusListener11(e2));
            e3.setOnFocusChangeListener(new ThirdFieldFocusListener(e3));

            e1.getText().toString();
            e2.getText().toString();
            e3.getText().toString();

            // Android requires requestWindowFeature to be called before setContentView. Calling it
            // after the content is set throws.
            macDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            macDialog.setContentView(macView);
            try {
                // The transparent window background lets the layout's own background show. If this
                // fails, the error is printed and the dialog still opens.
                macDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            e1.addTextChangedListener(new PinFieldAdvanceWatcher(e2));
            e2.addTextChangedListener(new CodeFieldFocusWatcher(e3));
            e3.addTextChangedListener(new PinCompleteWatcher(kbd, shareBtn));

            shareBtn.setOnClickListener(new VodDatumLinkClickListener(stalker, macDialog, e1, e2, e3, index));

            // SOFT_INPUT_STATE_ALWAYS_HIDDEN backs up the per-field setting, so the system
            // keyboard stays down when the window gains focus.
            macDialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            macDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            macDialog.show();
            // The keyboard is shown second, so its window is added above the MAC dialog.
            kbd.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
