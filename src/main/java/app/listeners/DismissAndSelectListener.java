/*
 * Click handler tied to one list position that closes its dialog if it is still showing, then
 * toggles the favourite state of the item at that position on the movies screen.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalMoviesStalkerII;

public class DismissAndSelectListener implements View.OnClickListener {
    public final NormalMoviesStalkerII activity;
    public final Dialog dialog;
    public final int POSITION;
    public DismissAndSelectListener(NormalMoviesStalkerII vodStalkerActivity, Dialog dialog, int i) {

        this.activity = vodStalkerActivity;
        this.dialog = dialog;
        this.POSITION = i;
    }

    @Override
    public void onClick(View view) {

        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The position is fixed when the listener is built, so whatever item sits at that
            // index now is the one toggled.
            NormalMoviesStalkerII.toggleFavouriteAt(activity, POSITION);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
