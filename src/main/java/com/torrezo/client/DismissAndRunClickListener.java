/*
 * Click handler that closes its dialog if it is still showing and then starts a new
 * DialogActionTask on the classic live TV activity.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;

public final class DismissAndRunClickListener implements View.OnClickListener {
    public final ClassicLiveTvActivity activity;
    public final Dialog dialog;

    public DismissAndRunClickListener(ClassicLiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The task starts even if the dialog was already closed. Exceptions from either step
            // are printed and not rethrown.
            activity.new DialogActionTask().execute();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
