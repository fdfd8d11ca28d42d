/*
 * Closes the dialog and toggles the favourite state of the movie at the stored index on the
 * stalker movies screen.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalMoviesStalker;

public final class StalkerActionClickListener implements View.OnClickListener {
    public final NormalMoviesStalker stalker;
    public final Dialog dialog;
    public final int index;
    
    public StalkerActionClickListener(NormalMoviesStalker stalker, Dialog dialog, int index){
        this.stalker = stalker;
        this.dialog = dialog;
        this.index = index;
    }
    
    
    @Override
    public void onClick(View view) {
        // If dismiss or toggleFavourite throws, getMessage is called and its result dropped, so
        // the failure leaves no log.
        try {
            if (dialog.isShowing()) dialog.dismiss();
            stalker.toggleFavourite(index);
        } catch (Exception e) { e.getMessage(); }
    }
}
