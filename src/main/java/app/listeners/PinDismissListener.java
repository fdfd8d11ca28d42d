/*
 * When the PIN dialog is dismissed, finishes every activity in the task unless the field's text
 * equals PortalUtils.secondaryLanguageCode and has at least four characters; a matching PIN lets
 * the app continue.
 */
package app.listeners;

import android.content.DialogInterface;

import app.settings.PortalUtils;
import com.torrezo.client.StartActivity;
import com.poovam.pinedittextfield.SquarePinField;

public final class PinDismissListener implements DialogInterface.OnDismissListener {
    private final StartActivity activity;
    private final SquarePinField field;

    public PinDismissListener(StartActivity act, SquarePinField sq) {
        activity = act;
        field = sq;
    }

    public final void onDismiss(DialogInterface dialog) {
        // Any text shorter than four characters, empty included, takes this exit branch.
        if (field.getText().toString().equals("") || field.getText().toString().isEmpty() || field.getText().toString().length() < 4) {
            dialog.dismiss();
            activity.finishAffinity();
        } else if (!PortalUtils.secondaryLanguageCode.equals(field.getText().toString())) {
            dialog.dismiss();
            activity.finishAffinity();
        }
    }
}
