/*
 * Runs when the square PIN field on NormalMoviesStalkerII is full. An empty entry shows a toast. A
 * value different from PortalUtils.currentLanguageCode schedules ClearTextRunnable11 after 500 ms
 * and shows "Incorrect Password". A match closes the keyboard dialog, enqueues a load of the
 * stored genre with arguments 0 and 1, clears pinRequired and dismisses the PIN dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalMoviesStalkerII;
import com.poovam.pinedittextfield.SquarePinField;
import com.poovam.pinedittextfield.PinField;

public final class PinVerifyCallback2 implements PinField.OnTextCompleteListener {
    public final NormalMoviesStalkerII stalker;
    public final SquarePinField pinField;
    public final NumericKeyboardDialog pinDialog;
    public final GenresJ genre;
    public final Dialog dialog;

    public PinVerifyCallback2(NormalMoviesStalkerII page, SquarePinField pinField, NumericKeyboardDialog pinDialog, GenresJ genre, Dialog dialog) {
        this.stalker = page;
        this.pinField = pinField;
        this.pinDialog = pinDialog;
        this.genre = genre;
        this.dialog = dialog;
    }

    @Override
    public final void onTextComplete() {
        String message;
        try {
            // Both tests are true only for empty text, and in that case nothing is cleared or
            // loaded.
            if (this.pinField.getText().toString().equals("") || this.pinField.getText().toString().isEmpty()) {
                message = "Field cannot be empty";

                Toast.makeText(this.stalker, message, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!PortalUtils.currentLanguageCode.equals(this.pinField.getText().toString())) {
                // The field is cleared half a second later, not at once, so the wrong digits stay
                // visible while the toast appears.
                new Handler().postDelayed(new ClearTextRunnable11(this), 500);
                message = "Incorrect Password";

            } else {
                if (this.pinDialog.isShowing())
                    this.pinDialog.cancel();

                // The load is queued before pinRequired is cleared and the PIN dialog closes. The
                // success path returns without any toast.
                this.stalker.enqueueLoad(this.genre, 0, 1);
                this.stalker.pinRequired = false;

                if (this.dialog.isShowing())
                    this.dialog.dismiss();
                return;
            }

            Toast.makeText(this.stalker, message, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
