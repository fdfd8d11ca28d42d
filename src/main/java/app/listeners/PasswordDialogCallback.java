/*
 * Checks a completed PIN for a locked genre on FormalMoviesStalker. An empty entry gets a toast.
 * An entry equal to PortalUtils.currentLanguageCode closes the keyboard dialog, loads the genre
 * and clears passwordPending. Anything else shows "Incorrect Password" and posts
 * ClearTextRunnable6 half a second later.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.poovam.pinedittextfield.SquarePinField;
import com.poovam.pinedittextfield.PinField;

public final class PasswordDialogCallback implements PinField.OnTextCompleteListener {
    public final SquarePinField pinField;
    public final NumericKeyboardDialog dialogHolder;
    public final FormalMoviesStalker stalker;
    public final GenresJ genre;
    public final Dialog dialog;

    public PasswordDialogCallback(FormalMoviesStalker stalker, SquarePinField sp, NumericKeyboardDialog s, GenresJ gg, Dialog dd) {
        this.stalker = stalker;
        pinField = sp;
        dialogHolder = s;
        genre = gg;
        dialog = dd;
    }


    @Override
    public void onTextComplete() {
        try {
            if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                Toast.makeText(stalker, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                // Each dialog is closed only if it is still showing, and the genre loads between
                // the two closes.
                if (dialogHolder.isShowing()) {
                    dialogHolder.cancel();
                }
                stalker.loadGenre(genre, 0, 1);
                stalker.passwordPending = false;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                // A no-argument Handler binds to the calling thread's Looper, so this needs a
                // thread that has one; the runnable receives this callback so it can reach its
                // fields.
                new Handler().postDelayed(new ClearTextRunnable6(this),
                        500);
                Toast.makeText(stalker, "Incorrect Password", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
