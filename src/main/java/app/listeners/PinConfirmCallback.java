/*
 * Checks the PIN typed into a square PIN field once it is complete, before a stalker live TV
 * category is opened. On a match it closes the numeric keyboard dialog, calls queueDownload for
 * the category, sets controlsVisible to false and closes the second dialog. On a mismatch it shows
 * a toast and posts ClearTextRunnable5 to run half a second later.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;

import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.poovam.pinedittextfield.SquarePinField;
import com.poovam.pinedittextfield.PinField;

public final class PinConfirmCallback implements PinField.OnTextCompleteListener {
    public final LiveTvStalkerActivity activity;
    public final SquarePinField passwordField ;
    public final NumericKeyboardDialog dialog;
    public final GenresJ category;
    public final Dialog dialog2;
    
    public PinConfirmCallback(LiveTvStalkerActivity activity, SquarePinField passwordField, NumericKeyboardDialog dialog, GenresJ category, Dialog dialog2) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.dialog = dialog;
        this.category = category;
        this.dialog2 = dialog2;
    }
    
    @Override
    public void onTextComplete() {
        try {
            // An empty entry only shows a toast; both dialogs stay open.
            if (passwordField.getText().toString().equals("") || passwordField.getText().toString().isEmpty()){
                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (PortalUtils.currentLanguageCode.equals(passwordField.getText().toString())) {
                if (dialog.isShowing()) dialog.cancel();
                LiveTvStalkerActivity.queueDownload(activity, category);
                activity.controlsVisible = false;
                if (dialog2.isShowing()) dialog2.dismiss();
            } else {
                // The no-argument Handler binds to the calling thread's looper, so this callback
                // has to run on a thread that has one, such as the UI thread.
                new Handler().postDelayed(new ClearTextRunnable5(this), 500);
                Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {e.printStackTrace();}
    }
}
