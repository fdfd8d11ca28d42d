/*
 * Click handler for a confirm button that asks the movies screen for a VOD link to its currently
 * selected item, then closes the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalMoviesStalker;

public class ConfirmClickListener implements View.OnClickListener {
    public final NormalMoviesStalker stalker;
    public final Dialog dialog;
    public ConfirmClickListener(NormalMoviesStalker vodStalkerActivity,Dialog dialog) {
       this.stalker = vodStalkerActivity;
       this.dialog = dialog;
    }

    public void onClick(View view) {
        try {
            // If the link request throws, the catch skips dismiss and the dialog stays open.
            stalker.requestVodLink(stalker.selectedDatum);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
