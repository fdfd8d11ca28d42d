/*
 * Closes the given dialog if it is showing and then always asks ModernLiveTvStalkerActivity to set
 * up its record dialog, so one tap swaps one dialog for the next.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ModernLiveTvStalkerActivity;

public final class ModernStalkerDismissClickListener implements View.OnClickListener {
    public final ModernLiveTvStalkerActivity activity;
    public final Dialog dialog;
    public ModernStalkerDismissClickListener(ModernLiveTvStalkerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.activity.setupRecordDialog();
    }
}
