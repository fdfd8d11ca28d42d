/*
 * Handles the edit action for one portal row in PortalsFragment. It closes the row's action
 * dialog, then opens an edit dialog for Stalker or M3U portals added without a short code, and
 * otherwise shows a toast explaining why the portal cannot be edited. Each edit dialog blocks the
 * system keyboard, opens a KeyboardDialog when a field is clicked, links D-pad focus between its
 * fields and save button, and hands the typed values to PortalUpdateClickListener or
 * PortalSaveClickListener with the row position. Portals of any other type get no response after
 * the dismissal.
 */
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
        // Default toast text, used whenever the portal has a short code; the Stalker branch
        // replaces it for enforced portals.
        String message = "Cannot Edit Portal Added With Short Code";
        // The row dialog is closed first, whatever the outcome below.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // Type matching ignores case, so stalker and STALKER both take this branch.
        if (this.owner.adapter.getItem(this.position).getType().equalsIgnoreCase("Stalker")) {
            Log.e("short_code", String.valueOf(this.owner.adapter.getItem(this.position).getShortCode()));
            // Only a null or empty short code lets the edit proceed.
            if (this.owner.adapter.getItem(this.position).getShortCode() == null || this.owner.adapter.getItem(this.position).getShortCode().isEmpty() || this.owner.adapter.getItem(this.position).getShortCode().equalsIgnoreCase("")) {
                // A Stalker portal whose enforced value is yes, in any case, cannot be edited and
                // gets its own message.
                if (!this.owner.adapter.getItem(this.position).getEnforced().equalsIgnoreCase("yes")) {
                    this.owner.getClass();
                    try {
                        final Dialog stalkerDialog = new Dialog(this.owner.getActivity());
                        View inflate = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.edit_stalker_portal_dialog, null);
                        final EditText urlInput = (EditText) inflate.findViewById(R.id.url_txt);
                        final EditText nameInput = (EditText) inflate.findViewById(R.id.portal_name_txt);
                        final Button button = (Button) inflate.findViewById(R.id.btn);
                        urlInput.setText(this.owner.adapter.getItem(this.position).getUrl().replaceAll("portal.php", ""));
                        nameInput.setText(this.owner.adapter.getItem(this.position).getPortalName());
                        final KeyboardDialog keyboardDialog = new KeyboardDialog(this.owner.getActivity());
                        // TYPE_NULL on the URL field and setShowSoftInputOnFocus(false) on the
                        // name field keep the system keyboard closed, leaving input to the
                        // KeyboardDialog opened on click.
                        urlInput.setInputType(InputType.TYPE_NULL);
                        nameInput.setShowSoftInputOnFocus(false);
                        urlInput.setOnClickListener(new PinConfirmClickListener(keyboardDialog, urlInput));
                        nameInput.setOnClickListener(new DialogShowClickListener3(keyboardDialog));
                        // Each key listener receives the neighbouring views it can pass focus to:
                        // the URL field gets name, name gets the button and URL, the button gets
                        // name.
                        urlInput.setOnKeyListener(new DownFocusKeyListener(nameInput));
                        nameInput.setOnKeyListener(new VerticalFocusKeyListener(button, urlInput));
                        button.setOnKeyListener(new UpKeyListener(nameInput));
                        keyboardDialog.listener = new KeypadInputListener3(urlInput, nameInput, button, keyboardDialog);
                        // The save button receives the new dialog, the row position and both
                        // fields, so the update targets this same row.
                        button.setOnClickListener(new PortalUpdateClickListener(owner, stalkerDialog, position, nameInput, urlInput));
                        stalkerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        stalkerDialog.setContentView(inflate);
                        try {
                            stalkerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The animation style is set on the window attributes before show().
                        stalkerDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        stalkerDialog.show();
                        // Returning here skips the toast below, which is reached only for a short
                        // code or an enforced portal.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure building the dialog is printed and also skips the toast.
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
                    final Dialog m3uDialog = new Dialog(this.owner.getActivity());
                    View m3uView = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.edit_m3u_portal_dialog, null);
                    // Keeps the activity's soft keyboard hidden while the M3U dialog is used.
                    this.owner.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    final EditText serverUrlInput = (EditText) m3uView.findViewById(R.id.et_sever_url);
                    final EditText usernameInput = (EditText) m3uView.findViewById(R.id.et_username);
                    final EditText passwordInput = (EditText) m3uView.findViewById(R.id.et_password);
                    final Button button2 = (Button) m3uView.findViewById(R.id.bt_submit);
                    // Unlike the Stalker branch, the URL is shown unchanged.
                    serverUrlInput.setText(this.owner.adapter.getItem(this.position).getUrl());
                    usernameInput.setText(this.owner.adapter.getItem(this.position).getUsername());
                    passwordInput.setText(this.owner.adapter.getItem(this.position).getPassword());
                    final KeyboardDialog keyboardDialog2 = new KeyboardDialog(this.owner.getActivity());
                    serverUrlInput.setInputType(InputType.TYPE_NULL);
                    usernameInput.setShowSoftInputOnFocus(false);
                    passwordInput.setShowSoftInputOnFocus(false);
                    serverUrlInput.setOnClickListener(new PinEntryClickListener(keyboardDialog2, serverUrlInput));
                    usernameInput.setOnClickListener(new DialogShowClickListener22(keyboardDialog2));
                    passwordInput.setOnClickListener(new ShowDialogClickListener3(keyboardDialog2));
                    // Focus links: server URL passes to username, username to password or URL,
                    // password to the button or username, the button back to password.
                    serverUrlInput.setOnKeyListener(new EditTextFocusKeyListener(usernameInput));
                    usernameInput.setOnKeyListener(new ArrowNavKeyListener(passwordInput, serverUrlInput));
                    passwordInput.setOnKeyListener(new ArrowKeyFocusListener(button2, usernameInput));
                    button2.setOnKeyListener(new UpKeyFocusListener2(passwordInput));
                    keyboardDialog2.listener = new KeypadInputListener5(serverUrlInput, usernameInput, passwordInput, button2, keyboardDialog2);
                    // The save button gets the dialog, the position and all three fields.
                    button2.setOnClickListener(new PortalSaveClickListener(owner, m3uDialog, usernameInput, position, passwordInput, serverUrlInput));
                    m3uDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    m3uDialog.setContentView(m3uView);
                    try {
                        m3uDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    m3uDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                    m3uDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // M3U portals are not checked for enforcement; only a short code blocks editing,
                // with the default message.
                Toast.makeText(this.owner.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
