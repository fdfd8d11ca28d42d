package com.torrezo.client;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog if it is showing, then deletes the selected category. A new DeleteCategoryTask is
 * needed each time because an AsyncTask runs only once.
 */
public final class DialogReloadClickListener implements View.OnClickListener {

    public final NormalLiveTvActivity activity;

    public final Dialog dialog;

    public DialogReloadClickListener(NormalLiveTvActivity normalLiveTvActivity, Dialog dialog) {
        activity = normalLiveTvActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        try {

            if (dialog.isShowing())
                dialog.dismiss();

            activity.new DeleteCategoryTask().execute();


        } catch (Exception err) {

            err.printStackTrace();

        }

    }

}
