/*
 * Click handler for a dialog on the premium Stalker movies screen. It closes the dialog if it is
 * showing, then toggles the favourite at the position fixed when the handler was built.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.PremiumMoviesStalker;

public final class StalkerDismissClickListener implements View.OnClickListener {

    public final PremiumMoviesStalker stalker;
    public final Dialog dialog;
    public final int position;

    public StalkerDismissClickListener(PremiumMoviesStalker stalker, Dialog dialog, int position) {
        this.stalker = stalker;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Any exception from these steps is swallowed without output.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            PremiumMoviesStalker.toggleFavourite(stalker, position);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
