package com.torrezo.client;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog if it is still showing, then always starts a new CategoryDeleteTask on the
 * activity.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final NormalLiveTvStalker activity;
    public final Dialog dialog;

    public DialogDismissClickListener(NormalLiveTvStalker normalLiveTvStalker, Dialog dialog) {
        this.activity = normalLiveTvStalker;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            activity.new CategoryDeleteTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
