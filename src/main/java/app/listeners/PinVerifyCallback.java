/*
 * Runs when the square PIN field is complete and compares its text with
 * PortalUtils.currentLanguageCode. A match closes the keypad, hides search, clears the displayed
 * channels, cancels pending requests, loads the chosen category and closes the PIN dialog. A
 * mismatch schedules ClearPinRunnable and shows a toast, and an empty field only shows a toast.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.poovam.pinedittextfield.SquarePinField;
import com.poovam.pinedittextfield.PinField;

public final class PinVerifyCallback implements PinField.OnTextCompleteListener {
    public final FormalMoviesM3u activity;
    public final SquarePinField pinField;
    public final NumericKeyboardDialog pageDialog;
    public final MovieCategory category;
    public final Dialog dialog;

    public PinVerifyCallback(FormalMoviesM3u formalMoviesM3u, SquarePinField squarePinField, NumericKeyboardDialog keyboardDialog, MovieCategory movieCategory, Dialog dialog) {
        activity = formalMoviesM3u;
        pinField = squarePinField;
        pageDialog = keyboardDialog;
        category = movieCategory;
        this.dialog = dialog;
    }

    @Override
    public final void onTextComplete() {
        try {
            if (!pinField.getText().toString().equals("") && !pinField.getText().toString().isEmpty()) {
                // The match is exact and case-sensitive, through String.equals.
                if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                    if (pageDialog.isShowing()) {
                        pageDialog.cancel();
                    }
                    activity.searchEdit.setVisibility(View.GONE);
                    activity.displayedChannels.clear();
                    // categoryCall is null when no category request has been made. It and all
                    // PortalUtils requests are cancelled before loadCategory starts.
                    if (activity.categoryCall != null) {
                        activity.categoryCall.cancel();
                    }
                    PortalUtils.cancelAllRequests();
                    activity.loadCategory(category);
                    activity.categoryOpened = false;
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    // A wrong PIN schedules ClearPinRunnable 500 ms later, and the dialogs
                    // stay open.
                    new Handler().postDelayed(new ClearPinRunnable(this), 500);
                    Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
