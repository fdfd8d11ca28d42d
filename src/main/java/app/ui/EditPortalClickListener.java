package app.ui;

import android.app.Dialog;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torrezo.client.R;

import app.keyboard.KeyboardDialog;

/**
 * Opens the edit dialog for the portal at position. Stalker and M3U portals get different forms. A
 * portal with a short code cannot be edited, and neither can an enforced Stalker portal.
 */
public final class EditPortalClickListener implements View.OnClickListener {
    public final PortalsFragment owner;
    public final Dialog dialog;
    public final int position;

    public EditPortalClickListener(PortalsFragment owner, Dialog dialog, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The default refusal text; only the enforced Stalker case replaces it.
        String message = "Cannot Edit Portal Added With Short Code";
        // The options dialog closes first on every path.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (this.owner.adapter.getItem(this.position).getType().equalsIgnoreCase("Stalker")) {
            Log.e("short_code", String.valueOf(this.owner.adapter.getItem(this.position).getShortCode()));
            // A null or empty short code counts as none, and only then can the portal be edited.
            if (this.owner.adapter.getItem(this.position).getShortCode() == null || this.owner.adapter.getItem(this.position).getShortCode().isEmpty() || this.owner.adapter.getItem(this.position).getShortCode().equalsIgnoreCase("")) {
                // An enforced Stalker portal is refused with its own message.
                if (!this.owner.adapter.getItem(this.position).getEnforced().equalsIgnoreCase("yes")) {
                    this.owner.getClass();
                    try {
                        final Dialog dialog2 = new Dialog(this.owner.getActivity());
                        View inflate = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.edit_stalker_portal_dialog, null);
                        final EditText editText = (EditText) inflate.findViewById(R.id.url_txt);
                        final EditText editText2 = (EditText) inflate.findViewById(R.id.portal_name_txt);
                        final Button button = (Button) inflate.findViewById(R.id.btn);
                        // Every "portal.php" match is removed from the URL shown. replaceAll
                        // treats the argument as a regex.
                        editText.setText(this.owner.adapter.getItem(this.position).getUrl().replaceAll("portal.php", ""));
                        editText2.setText(this.owner.adapter.getItem(this.position).getPortalName());
                        final KeyboardDialog keyboardDialog = new KeyboardDialog(this.owner.getActivity());
                        // Input type 0 and setShowSoftInputOnFocus(false) keep the system keyboard
                        // away, so text comes through KeyboardDialog.
                        editText.setInputType(InputType.TYPE_NULL);
                        editText2.setShowSoftInputOnFocus(false);
                        editText.setOnClickListener(new PinConfirmClickListener(keyboardDialog, editText));
                        editText2.setOnClickListener(new DialogShowClickListener3(keyboardDialog));
                        // Arrow-key focus moves from URL to name to button and back.
                        editText.setOnKeyListener(new DownFocusKeyListener(editText2));
                        editText2.setOnKeyListener(new VerticalFocusKeyListener(button, editText));
                        button.setOnKeyListener(new UpKeyListener(editText2));
                        keyboardDialog.listener = new KeypadInputListener3(editText, editText2, button, keyboardDialog);
                        button.setOnClickListener(new PortalUpdateClickListener(owner, dialog2, position, editText2, editText));
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog2.setContentView(inflate);
                        try {
                            dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The animation is set on the window attributes before show so it applies
                        // to this dialog.
                        dialog2.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog2.show();
                        // Returning here skips the refusal toast, both after showing the dialog
                        // and after an exception.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    message = "Cannot Edit Enforced Portal";
                }
            }
            Toast.makeText(this.owner.getActivity(), message, Toast.LENGTH_SHORT).show();
        } else if (this.owner.adapter.getItem(this.position).getType().equalsIgnoreCase("M3U")) {
            Log.e("shortCode", String.valueOf(this.owner.adapter.getItem(this.position).getShortCode()));
            if (this.owner.adapter.getItem(this.position).getShortCode() == null || this.owner.adapter.getItem(this.position).getShortCode().isEmpty() || this.owner.adapter.getItem(this.position).getShortCode().equalsIgnoreCase("")) {
                this.owner.getClass();
                try {
                    final Dialog dialog3 = new Dialog(this.owner.getActivity());
                    View inflate2 = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.edit_m3u_portal_dialog, null);
                    // 2 is SOFT_INPUT_STATE_HIDDEN, applied to the host activity's window.
                    this.owner.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    final EditText editText3 = (EditText) inflate2.findViewById(R.id.et_sever_url);
                    final EditText editText4 = (EditText) inflate2.findViewById(R.id.et_username);
                    final EditText editText5 = (EditText) inflate2.findViewById(R.id.et_password);
                    final Button button2 = (Button) inflate2.findViewById(R.id.bt_submit);
                    editText3.setText(this.owner.adapter.getItem(this.position).getUrl());
                    editText4.setText(this.owner.adapter.getItem(this.position).getUsername());
                    editText5.setText(this.owner.adapter.getItem(this.position).getPassword());
                    final KeyboardDialog keyboardDialog2 = new KeyboardDialog(this.owner.getActivity());
                    editText3.setInputType(InputType.TYPE_NULL);
                    editText4.setShowSoftInputOnFocus(false);
                    editText5.setShowSoftInputOnFocus(false);
                    editText3.setOnClickListener(new PinEntryClickListener(keyboardDialog2, editText3));
                    editText4.setOnClickListener(new DialogShowClickListener22(keyboardDialog2));
                    editText5.setOnClickListener(new ShowDialogClickListener3(keyboardDialog2));
                    // Focus moves from server URL to username to password to submit, and back up
                    // the same way.
                    editText3.setOnKeyListener(new EditTextFocusKeyListener(editText4));
                    editText4.setOnKeyListener(new ArrowNavKeyListener(editText5, editText3));
                    editText5.setOnKeyListener(new ArrowKeyFocusListener(button2, editText4));
                    button2.setOnKeyListener(new UpKeyFocusListener2(editText5));
                    keyboardDialog2.listener = new KeypadInputListener5(editText3, editText4, editText5, button2, keyboardDialog2);
                    button2.setOnClickListener(new PortalSaveClickListener(owner, dialog3, editText4, position, editText5, editText3));
                    dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog3.setContentView(inflate2);
                    try {
                        dialog3.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog3.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                    dialog3.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // M3U portals have no enforced check, so only a short code blocks editing.
                Toast.makeText(this.owner.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
