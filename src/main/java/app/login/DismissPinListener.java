package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.torrezo.client.SettingXIIActivity;
import com.poovam.pinedittextfield.SquarePinField;

import app.settings.PortalUtils;

    /**
     * Intercepts dialog dismissal to enforce PIN entry.
     *
     * <p>If the dialog is dismissed without a valid PIN,
     * this listener navigates to {@link SettingXIIActivity}.
     * If the host context is already {@code SettingXIIActivity},
     * the dialog is simply dismissed.</p>
     */
    public final class DismissPinListener implements DialogInterface.OnDismissListener {

        public final Context context;
        public final SquarePinField pinField;

        public DismissPinListener(Context ctx, SquarePinField pinField) {
            this.context = ctx;
            this.pinField = pinField;
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {

            if (context instanceof SettingXIIActivity) {
                dialog.dismiss();
            } else {
                if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty() || pinField.getText().toString().length() < 4) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, SettingXIIActivity.class);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                } else {
                    if (!PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, SettingXIIActivity.class);
                        context.startActivity(intent);
                        ((Activity)context).finish();
                    }
                }
            }

        }
    }
