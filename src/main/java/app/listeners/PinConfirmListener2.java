/*
 * Checks the PIN in a square pin field once entry is complete. An empty entry gives a toast. An
 * entry equal to PortalUtils.currentLanguageCode closes the pin keyboard, queues a load of the
 * given genre category, clears the stalker's adultPinRequired flag and dismisses the outer dialog.
 * Any other entry shows "Incorrect Password" and schedules ClearTextRunnable9.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.PremiumMoviesStalker;
import com.poovam.pinedittextfield.SquarePinField;
import com.poovam.pinedittextfield.PinField;

public final class PinConfirmListener2 implements PinField.OnTextCompleteListener {
    public final Dialog dialog;
    public final NumericKeyboardDialog pinDialog;
    public final SquarePinField pinField;
    public final PremiumMoviesStalker stalker;
    public final GenresJ genres;

    public PinConfirmListener2(PremiumMoviesStalker stalker, SquarePinField squarePinField, NumericKeyboardDialog pinDialog, GenresJ genres, Dialog dialog) {
        this.stalker = stalker;
        this.pinField = squarePinField;
        this.pinDialog = pinDialog;
        this.genres = genres;
        this.dialog = dialog;
    }

    @Override
    public final void onTextComplete() {
        PremiumMoviesStalker stalker;
        try {
            // The field text is compared as a String. The pin keyboard and outer dialog are closed
            // only if showing, so a repeat match does not fail on them.
            if (this.pinField.getText().toString().equals("") || this.pinField.getText().toString().isEmpty()) {
                PremiumMoviesStalker stalker2 = this.stalker;
                Toast.makeText(stalker2, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (PortalUtils.currentLanguageCode.equals(this.pinField.getText().toString())) {
                if (this.pinDialog.isShowing()) {
                    this.pinDialog.cancel();
                }
                this.stalker.queueCategoryLoad(this.genres, 0, 1);
                this.stalker.adultPinRequired = false;
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            } else {
                // ClearTextRunnable9 gets this listener and runs 500 ms later on the calling
                // thread's Looper, which new Handler() needs that thread to have.
                new Handler().postDelayed(new ClearTextRunnable9(this), 500L);
                stalker = this.stalker;
                Toast.makeText(stalker, "Incorrect Password", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Exceptions are only printed, and the dialogs stay as they were.
            ex.printStackTrace();
        }
    }
}
