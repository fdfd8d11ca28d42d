/*
 * Closes the given dialog if it is showing and then asks the live TV activity to show its
 * recording dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ModernLiveTvActivity;

public final class DialogDismissClickListener16 implements View.OnClickListener {
    public final ModernLiveTvActivity liveTvActivity;
    public final Dialog dialog;

    public DialogDismissClickListener16(ModernLiveTvActivity liveTvActivity, Dialog dialog) {
        this.liveTvActivity = liveTvActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // The dismiss comes first, so the old dialog is gone before the recording dialog is
        // requested.
        this.liveTvActivity.showRecordingDialog();
    }
}
