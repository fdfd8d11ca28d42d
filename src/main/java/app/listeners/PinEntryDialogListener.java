/*
 * PIN listener for protected categories in PremiumMoviesM3u, run when the pin field reports
 * completion. Input equal to PortalUtils.currentLanguageCode closes the keyboard dialog, hides
 * search, and clears the channel list. It also cancels the activity's pending call and all
 * PortalUtils requests, loads the category's streams and closes the PIN dialog. A mismatch shows
 * "Incorrect Password" and posts a ClearSearchTask for 500 ms later. Empty input only shows a
 * toast.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.PremiumMoviesM3u;
import com.poovam.pinedittextfield.SquarePinField;
import com.poovam.pinedittextfield.PinField;

public final class PinEntryDialogListener implements PinField.OnTextCompleteListener {
    public final PremiumMoviesM3u activity;
    public final SquarePinField pinField;
    public final NumericKeyboardDialog loadingDialog;
    public final MovieCategory category;
    public final Dialog dialog;

    public PinEntryDialogListener(PremiumMoviesM3u activity, SquarePinField pinField, NumericKeyboardDialog loadingDialog, MovieCategory category, Dialog dialog) {
        this.activity = activity;
        this.pinField = pinField;
        this.loadingDialog = loadingDialog;
        this.category = category;
        this.dialog = dialog;
    }



    @Override
    public final void onTextComplete() {
        try {
            String password = pinField.getText().toString();


            if (!password.equals("") && !password.isEmpty()) {
                // The text is read again and compared exactly, with case, to currentLanguageCode.
                if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    this.activity.searchEdit.setVisibility(View.GONE);
                    this.activity.currentChannels.clear();

                    // Cancelling first means a Retrofit call still in flight reports failure
                    // instead of delivering items into the cleared list.
                    if (this.activity.currentCall != null) {
                        this.activity.currentCall.cancel();
                    }

                    PortalUtils.cancelAllRequests();
                    this.activity.loadCategoryStreams(category);
                    // contentEnabled is set false only after the category load has been requested.
                    activity.contentEnabled = false;
                    if (this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }

                } else {
                    // The toast appears at once, and the ClearSearchTask built with this listener
                    // runs half a second later.
                    new Handler().postDelayed(new ClearSearchTask(this), 500L);
                    Toast.makeText(this.activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this.activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any exception is printed, and the dialogs stay as they were at that point.
            e.printStackTrace();
        }
    }
}
