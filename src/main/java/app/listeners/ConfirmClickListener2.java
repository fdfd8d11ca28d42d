/*
 * Confirm-button handler that closes the dialog if it is still showing, then toggles the favourite
 * state of the item at the stored position through PremiumMoviesM3u.toggleFavourite.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.PremiumMoviesM3u;

public final class ConfirmClickListener2
       implements View.OnClickListener {

    public final PremiumMoviesM3u activity;
    public final Dialog dialog;
    public final int position;

    public ConfirmClickListener2(PremiumMoviesM3u activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // The dialog is dismissed first, so it closes even if the toggle throws. Any exception
            // is caught and only its message is read.
            if (dialog.isShowing())
                dialog.dismiss();

            PremiumMoviesM3u.toggleFavourite(activity,position);

        } catch (Exception e) {
            e.getMessage();
        }
    }
}
