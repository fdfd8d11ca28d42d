/*
 * Confirm handler for series favourites: it closes the dialog if it is showing, then calls
 * PremiumSeriesStalker.toggleFavorite for the captured position.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.PremiumSeriesStalker;

public final class ConfirmSeriesClickListener
     implements View.OnClickListener {

    public final PremiumSeriesStalker activity;
    public final Dialog dialog;
    public final int position;

    /**
     * The constructor takes position, dialog, activity, the reverse of ConfirmClickListener2's
     * order.
     */
    public ConfirmSeriesClickListener(int position, Dialog dialog, PremiumSeriesStalker activity) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) dialog.dismiss();
        // There is no try here, so an exception from the toggle reaches the caller.
        PremiumSeriesStalker.toggleFavorite(activity,position);
    }
}
