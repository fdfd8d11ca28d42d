/*
 * Click listener that closes the dialog if it is open, then toggles the favourite state of the
 * item at the stored position through FormalSeriesStalker.toggleFavourite.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.FormalSeriesStalker;

public final class FormalSeriesClickListener implements View.OnClickListener {
    public final FormalSeriesStalker stalker;
    public final Dialog dialog;
    public final int position;

    public FormalSeriesClickListener(int position, Dialog dialog, FormalSeriesStalker stalker) {
        this.stalker = stalker;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // Runs even when the dialog was already closed.
        FormalSeriesStalker.toggleFavourite(stalker, position);
    }
}
