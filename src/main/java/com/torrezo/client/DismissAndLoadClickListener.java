package com.torrezo.client;

import android.app.Dialog;
import android.view.View;

public final class DismissAndLoadClickListener implements View.OnClickListener {
    public final ClassicLiveTvStalker stalker;
    public final Dialog dialog;

    public DismissAndLoadClickListener(ClassicLiveTvStalker stalker, Dialog dialog) { this.stalker = stalker; this.dialog = dialog; }

    /**
     * Closes the dialog only if it is still showing, then starts a new CategoryDeleteTask on every
     * tap. Errors are only logged.
     */
    @Override public void onClick(View v) {
        try {
            if (dialog.isShowing()) { dialog.dismiss(); }
            stalker.new CategoryDeleteTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
