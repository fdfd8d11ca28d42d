/*
 * Runs when the PIN field reports completion and compares the entered text with
 * PortalUtils.currentLanguageCode. On a match it closes the keyboard dialog and the host dialog,
 * then sends loginUser to the stored portal with LoginResponseCallback. On a mismatch it shows a
 * toast, and the field is cleared 500 ms later.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.poovam.pinedittextfield.SquarePinField;

import com.poovam.pinedittextfield.PinField;
import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import app.api.ApiService;
import retrofit2.Call;

    /**
     * Verifies the PIN entered by the user and, if it matches,
     * logs in to the portal with the stored credentials.
     */
    public final class PinVerifyCallback implements PinField.OnTextCompleteListener {

        /**
         * These fields are public because LoginResponseCallback reads the context, credentials,
         * profile name and finishOnError through its owner reference.
         */
        public final SquarePinField pinField;
        public final Context context;
        public final NumericKeyboardDialog pinDialog;
        public final Dialog dialog;
        public final String portalUrl;
        public final String username;
        public final String password;
        public final String profileName;
        public final boolean finishOnError;

        public PinVerifyCallback(Dialog dialog,Context ctx,NumericKeyboardDialog pinKeyboard,SquarePinField pinField,String portalUrl,String username,String password,String profileName,boolean finish) {
            this.pinField = pinField;
            this.context = ctx;
            this.pinDialog = pinKeyboard;
            this.dialog = dialog;
            this.portalUrl = portalUrl;
            this.username = username;
            this.password = password;
            this.profileName = profileName;
            this.finishOnError = finish;
        }

        @Override
        public final void onTextComplete() {
            try {
                // Both checks test the same thing, so an empty field only shows a toast.
                if (!pinField.getText().toString().equals("") && !pinField.getText().toString().isEmpty()) {
                    if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {


                        // Both dialogs are closed before the request is sent. Each one is closed
                        // only if it is still showing.
                        if (pinDialog.isShowing()) {
                            pinDialog.cancel();
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Proceed with M3U login directly
                        ApiService retrofitInterface = PortalUtils.buildRetrofit(portalUrl).create(ApiService.class);
                        // Each completed PIN sends a new request. The reply body arrives as a
                        // String, which LoginResponseCallback parses as JSON.
                        Call<String> call = retrofitInterface.loginUser(username, password);
                        call.enqueue(new LoginResponseCallback(PinVerifyCallback.this));

                    } else {

                        // ClearPinRunnable2 clears the field after 500 ms, while the toast appears
                        // at once.
                        new Handler().postDelayed(new ClearPinRunnable2(PinVerifyCallback.this), 500);
                        Toast.makeText(context, "Incorrect Password", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(context, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {

                // Any exception in this handler is only printed, so the dialogs stay in whatever
                // state they reached.
                e.printStackTrace();
            }
        }
    }
