/*
 * On click, closes the dialog if it is showing and then toggles the favourite for the item at
 * index in NormalSeriesStalker; no exception is caught here, so one from toggleFavourite reaches
 * the caller.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalSeriesStalker;

public final class SeriesOpenClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public final int index;
    public final NormalSeriesStalker stalker;

    public SeriesOpenClickListener(int index, Dialog dialog, NormalSeriesStalker stalkerActivity) {
        stalker = stalkerActivity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        NormalSeriesStalker.toggleFavourite(stalker, index);
    }
}
