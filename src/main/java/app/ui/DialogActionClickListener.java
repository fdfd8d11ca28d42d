/*
 * Connects the portal at the stored position when a dialog's action is clicked, then closes that
 * dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogActionClickListener implements View.OnClickListener {
    public final PortalsFragment owner;
    public final View view;
    public final int position;
    public final Dialog dialog;

    public DialogActionClickListener(PortalsFragment owner, View view, int position, Dialog dialog) {
        this.owner = owner;
        this.view = view;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed only after connectPortal returns; if it throws, the stack trace
        // is printed and the dialog stays open.
        try {
            PortalsFragment.connectPortal(owner, view, position);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
