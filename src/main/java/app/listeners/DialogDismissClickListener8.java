/*
 * Click handler that closes its dialog only if it is showing, and then always calls
 * setupRecordPanel on NormalLiveTvActivity. The isShowing check skips dismiss for a dialog that is
 * already closed.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalLiveTvActivity;

public final class DialogDismissClickListener8 implements View.OnClickListener {
    public final NormalLiveTvActivity activity;
    public final Dialog dialog;

    public DialogDismissClickListener8(NormalLiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.setupRecordPanel();
    }
}
