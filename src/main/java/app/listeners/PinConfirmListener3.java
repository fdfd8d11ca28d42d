/*
 * Checks the PIN typed into a SquarePinField once the field reports it is complete. An empty entry
 * only shows a toast. An entry equal to PortalUtils.currentLanguageCode cancels loadingDialog,
 * queues the genre through FormalLiveTvStalkerActivity.queueDownload, clears the activity's
 * pinRequired flag and dismisses pinDialog. Any other entry shows "Incorrect Password" and
 * schedules a delayed runnable.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.poovam.pinedittextfield.SquarePinField;
import com.poovam.pinedittextfield.PinField;

public final class PinConfirmListener3 implements PinField.OnTextCompleteListener {

    public final FormalLiveTvStalkerActivity activity;
    public final SquarePinField pinField;
    public final NumericKeyboardDialog loadingDialog;
    public final GenresJ genre;
    public final Dialog pinDialog;

    public PinConfirmListener3(FormalLiveTvStalkerActivity activity, SquarePinField pinField, NumericKeyboardDialog loadingDialog, GenresJ genre, Dialog pinDialog) {
        this.activity = activity;
        this.pinField = pinField;
        this.loadingDialog = loadingDialog;
        this.genre = genre;
        this.pinDialog = pinDialog;
    }

    @Override
    public void onTextComplete() {
        try {
            if (!pinField.getText().toString().equals("") && !pinField.getText().toString().isEmpty()) {
                if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                    // Each dialog is closed only while it is showing, so a dialog that is already
                    // closed is left alone.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }

                    FormalLiveTvStalkerActivity.queueDownload(activity, genre);
                    activity.pinRequired = false;

                    if (pinDialog.isShowing()) {
                        pinDialog.dismiss();
                    }
                } else {
                    // ClearTextRunnable12 is handed this listener and posted to run 500 ms later,
                    // so the wrong entry stays visible until then.
                    new Handler().postDelayed(new ClearTextRunnable12(this), 500L);
                    Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
