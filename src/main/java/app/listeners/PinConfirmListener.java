/*
 * Checks a completed PIN entry on the Stalker movies screen before queueing work for a genre. An
 * empty PIN shows a toast. A PIN that differs from PortalUtils.currentLanguageCode shows an error
 * and schedules ClearTextRunnable13. A match closes the keypad and the given dialog and calls
 * queueDownload for the genre.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalMoviesStalker;
import com.poovam.pinedittextfield.SquarePinField;
import com.poovam.pinedittextfield.PinField;

public final class PinConfirmListener implements PinField.OnTextCompleteListener {
    public final NormalMoviesStalker activity;
    public final SquarePinField pinField;
    public final NumericKeyboardDialog passwordDialog;
    public final GenresJ genre;
    public final Dialog dialog;

    @Override
    public final void onTextComplete() {
        try {
            // An empty field stops here with a toast and leaves both dialogs open.
            if (this.pinField.getText().toString().equals("") || this.pinField.getText().toString().isEmpty()) {
                Context context = this.activity;
                Toast.makeText(context, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                return;
            } else if (!PortalUtils.currentLanguageCode.equals(this.pinField.getText().toString())) {
                new Handler().postDelayed(new ClearTextRunnable13(this), 500);
                Toast.makeText(this.activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // On a match the keypad is cancelled only if it is showing. Then queueDownload
                // runs with the genre, 0 and 1, adultUnlocked is reset to false and the outer
                // dialog is dismissed.
                if (this.passwordDialog.isShowing()) {
                    this.passwordDialog.cancel();
                }
                NormalMoviesStalker normalMoviesStalker = this.activity;
                int i = NormalMoviesStalker.defaultCode;
                normalMoviesStalker.queueDownload(this.genre, 0, 1);
                this.activity.adultUnlocked = false;
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                return;
            }
        } catch (Exception exception) {
            // Exceptions are only printed, leaving the dialogs as they are.
            exception.printStackTrace();
        }
    }

    public PinConfirmListener(NormalMoviesStalker normalMoviesStalker, SquarePinField squarePinField, NumericKeyboardDialog numericKeyboardDialog, GenresJ genresJ, Dialog dialog) {
        this.activity = normalMoviesStalker;
        this.pinField = squarePinField;
        this.passwordDialog = numericKeyboardDialog;
        this.genre = genresJ;
        this.dialog = dialog;
    }
}
