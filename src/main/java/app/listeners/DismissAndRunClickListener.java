/*
 * Click handler for a dialog button. It closes the dialog if it is open, then calls
 * NormalSeriesStalkerII.toggleFavourite with the stored page and item position.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalSeriesStalkerII;

public final class DismissAndRunClickListener implements View.OnClickListener {
    public final NormalSeriesStalkerII stalker;
    public final Dialog dialog;
    public final int position;

    public DismissAndRunClickListener(int position, Dialog dialog, NormalSeriesStalkerII page) {
        this.stalker = page;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Dismissal comes first, so the dialog is already gone when the favourite toggle runs.
        if (this.dialog.isShowing())
            this.dialog.dismiss();

        NormalSeriesStalkerII.toggleFavourite(this.stalker, this.position);
    }
}
