/*
 * Decides what happens when the PIN dialog is dismissed. Inside SettingXIIActivity it only
 * dismisses the dialog. Anywhere else, unless the field exactly equals
 * PortalUtils.currentLanguageCode with at least four characters, it dismisses the dialog, opens
 * SettingXIIActivity and finishes the current activity. That branch needs the context to be an
 * Activity.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.settings.PortalUtils;
import com.torrezo.client.SettingXIIActivity;
import com.poovam.pinedittextfield.SquarePinField;

public final class PinDismissListener implements DialogInterface.OnDismissListener {

    public final Context context;

    public final  SquarePinField pinField;

    public PinDismissListener(Context context, SquarePinField pinField) {
        this.context = context;
        this.pinField = pinField;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (context instanceof SettingXIIActivity) {
            dialog.dismiss();
        } else {
            // Any one of these tests failing the PIN sends the user back to settings, for example
            // "12" or a wrong four-digit entry.
            if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty() || pinField.getText().toString().length() < 4 || (!PortalUtils.currentLanguageCode.equals(pinField.getText().toString()))) {
                dialog.dismiss();
                Intent intent = new Intent(context, SettingXIIActivity.class);
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        }

    }

}
