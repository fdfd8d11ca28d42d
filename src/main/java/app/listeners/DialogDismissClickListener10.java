/*
 * On click, closes the given dialog if it is showing and then calls showRecordForm on the
 * FormalLiveTvStalkerActivity, so the form opens after the dialog is gone.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.FormalLiveTvStalkerActivity;

public final class DialogDismissClickListener10 implements View.OnClickListener {
    private final Dialog dialog;
    private final FormalLiveTvStalkerActivity activity;


    public DialogDismissClickListener10(FormalLiveTvStalkerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.showRecordForm();
    }
}
