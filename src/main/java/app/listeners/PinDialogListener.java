/*
 * Completion listener for a square PIN field that guards a live TV category. When the field is
 * filled, a match cancels the keyboard dialog, calls enqueueDownload for the category and closes
 * the outer dialog. A mismatch shows an error toast and posts a delayed runnable holding this
 * listener.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.poovam.pinedittextfield.SquarePinField;
import com.poovam.pinedittextfield.PinField;

public class PinDialogListener implements PinField.OnTextCompleteListener {

    public final ModernLiveTvStalkerActivity activity;


    public final GenresJ category;
    public final SquarePinField pinField;
    public final NumericKeyboardDialog loadingDialog;
    public final Dialog dialog;


    public PinDialogListener(ModernLiveTvStalkerActivity modernLiveTvStalkerActivity, SquarePinField pinfield, NumericKeyboardDialog dialog, GenresJ vodDatum, Dialog exitDialog) {
        this.activity = modernLiveTvStalkerActivity;

        this.pinField = pinfield;
        this.loadingDialog = dialog;
        this.category = vodDatum;
        this.dialog = exitDialog;


    }

    @Override
    public final void onTextComplete() {

        try {
            if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else {
                // The entered text must equal PortalUtils.currentLanguageCode exactly, so whatever
                // that field holds at this moment is the accepted value, and case matters.
                if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {

                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    // The enqueue happens before controlsEnabled is set to false and before the
                    // outer dialog is dismissed.
                    ModernLiveTvStalkerActivity.enqueueDownload(activity, category);
                    activity.controlsEnabled = false;
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    // The runnable is posted 500 ms later, alongside the incorrect-password toast.
                    new Handler().postDelayed(new ClearTextRunnable3(this), 500);
                    Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
